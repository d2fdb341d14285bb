/*
 * Drives the fade animation of a SectionIndexBar by reading and writing its state and alpha. While
 * appearing, each 10 ms tick moves alpha 20% of the way to 1 and invalidates the list. From 0 it
 * passes 0.9 after 11 ticks (0.8^11 ≈ 0.086 left), then it snaps to 1 and becomes ready.
 */
package com.baidu.smartcalendar.widget;

import android.os.Handler;
import android.os.Message;

class FadeHandler extends Handler {
		final SectionIndexBar owner;
		FadeHandler( SectionIndexBar parent ) { 
			owner = parent; 
		}
		
		@Override 
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(owner.state){
			case SectionIndexBar.STATE_APPEARING:
				owner.alpha += (1 - owner.alpha) * 0.2;
				if ( owner.alpha > 0.9 ) {
					owner.alpha = 1.0f;
					// scheduleFade below still posts a tick after READY is set. That tick switches
					// READY to FADING, which restarts alpha at 1 with a 3000 ms hold.
					owner.setState(SectionIndexBar.STATE_READY);
				}
				owner.listView.invalidate();
				owner.scheduleFade(10);
				break;
			case SectionIndexBar.STATE_READY:
				owner.setState(SectionIndexBar.STATE_FADING);
				break;
			case SectionIndexBar.STATE_FADING:
				// Decay of 20% per tick drops from 1 below 0.1 in 11 ticks. The final tick posted
				// after NOTHING matches no case and stops the loop.
				owner.alpha -= owner.alpha * 0.2;
				if ( owner.alpha < 0.1 ) {
					owner.alpha = 0.0f;
					owner.setState(SectionIndexBar.STATE_NOTHING);
				}
				owner.listView.invalidate();
				owner.scheduleFade(10);
				break;
			}
		}
	}
