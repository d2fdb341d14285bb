/*
 * Downloads a file over HTTP as a chain of ranged requests, but only when Utils.getApnType reports
 * a network type other than 0 or 2; on those types start hands the task back to the manager as
 * type 1. The constructor copies a FileMsg, creates or reloads a database row, and wires an inner
 * WapTaskHandler whose callbacks drive everything after start. Start sends the first request, then
 * each onSuccess computes the next 300 KB range and sends it through loopStart, until the range
 * start passes the file length. Received bytes go to the write thread manager; status changes go
 * to the UI, the task manager and, when needWriteDb is set, the row keyed by mDownloadId. The task
 * and handler share mStatus, mInLooper, mLooperCount and mFileSeek, which start resets for each
 * new run.
 */
package com.rentarex.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.rentarex.taskmanager.ByteArrayInfo;
import com.rentarex.taskmanager.FileMsg;
import com.rentarex.taskmanager.TaskFacade;
import com.rentarex.taskmanager.TaskMsg;
import com.utils.Utils;

import java.io.File;
import java.util.HashMap;

public class WapBinaryReqTask extends AbstractTask {
	
	private static final String TAG = WapBinaryReqTask.class.getSimpleName();
	/**
	 * True once the chain of closed 300 KB ranges has begun; while it is false, onFileLengthRec
	 * and onSuccess treat the response as the opening request of a run.
	 */
	private boolean mInLooper  = false;
	/**
	 * Counts ranged requests; onSuccess multiplies it by 300 * 1024 to place the next range.
	 */
	private long mLooperCount  = 0;
	/**
	 * Byte offset the current run resumed from, set in start and added to every computed range
	 * start.
	 */
	private long mFileSeek     = 0;
	WapTaskHandler mTaskHandler;

	public WapBinaryReqTask(Context context, FileMsg fileMsg) {
		super(2);
		this.mContext = context;
		// Builds a context for this same package to hand to the HTTP client; if that fails,
		// myContext keeps whatever value it already had.
		try {
			myContext = mContext.createPackageContext(mContext.getPackageName(),
                       0 );
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		this.mUri             = fileMsg.mUrl;
		this.mFileDir         = fileMsg.mSavePath;
		this.mFilename        = fileMsg.mFileName;
		this.mMimetype        = fileMsg.mMimetype;
		this.mETag			  = fileMsg.mETag;
		this.needWriteDb      = fileMsg.mNeedWriteDb;
		this.mCurrentLength   = fileMsg.mCurFilePos;
		this.mTotalLength     = fileMsg.mTotalSize;
		
		// mFilePath stays unset when no file name is given, yet stop and the completion message
		// both read it.
		if(!TextUtils.isEmpty(this.mFilename)){
         this.mFilePath      = mFileDir + java.io.File.separator + mFilename;
		}
       
		// A new row is inserted only when persistence is requested and the id is negative;
		// otherwise the supplied id is reused as is.
		if(fileMsg.mNeedWriteDb && fileMsg.mId < 0){
           this.mDownloadId  = TaskFacade.getInstance(null)
           .getBinaryTaskMng().
           getDatabaseMng().
           insertToDatabase(mUri, mFilename, mFileDir, 2);
		}else{
           this.mDownloadId = fileMsg.mId;
		}
		
		// Runs after mDownloadId is known and may overwrite the URI, names, ETag and lengths just
		// copied from fileMsg.
		if(this.needWriteDb){
           updateFromDatabase();
		}
		mTaskHandler  = new WapTaskHandler();
		mTaskHandler.setBufSize(16384);
		mTaskHandler.setCurFilePos(fileMsg.mCurFilePos);
		mTaskHandler.setCurTask(this);
		this.mHeaders= fileMsg.mHeaders;
	}
	

	@Override
	public void start() {
		int netType = Utils.getApnType(mContext);
		// on these network types the task is switched to the normal binary type
		if(netType == 0 || netType == 2){
			TaskFacade.getInstance(null).getBinaryTaskMng().notifyMngChangeTaskType(mUri, mDownloadId, 1);
			return;
		}
		
		// A known, non-zero total equal to the bytes already held means the file is complete, so
		// 1008 is reported without any request; a zero total always falls through to a request.
		if(mTotalLength != 0 && (mTotalLength == mCurrentLength)){
           
           mStatus = 1008;
           
           TaskMsg taskmsg = new TaskMsg();
           
  	      	taskmsg._id = mDownloadId;
  	      	// The key is the URI followed directly by the id, so a URI ending in /a.bin with id 7
  	      	// gives a key ending in /a.bin7.
  	      	taskmsg.uKey= new StringBuilder("").append(mUri).append(mDownloadId).toString();
           taskmsg.status = 1008;

           TaskFacade.getInstance(null)
           .getBinaryTaskMng()
           .notifyUi(taskmsg);
           
           TaskFacade.getInstance(null)
           .getBinaryTaskMng()
           .notifyMngTaskStatus(this.mUri,this.mDownloadId);
           
        }else{
     
           mStatus = 1001;
           this.mStartTime = System.currentTimeMillis();

           // Resumes with an open-ended range from the bytes already held, e.g. 5000 held gives
           // bytes=5000-; If-Match is sent only when an ETag is known.
           mHeaders.put("Range", "bytes=" + mCurrentLength + "-");
           mFileSeek = mCurrentLength;
           if(!TextUtils.isEmpty(mETag)){
              mHeaders.put("If-Match", mETag);
           }
           // The timeout is set on the manager's client object rather than passed with this
           // request.
           TaskFacade.getInstance(null)
           .getBinaryTaskMng()
           .getHttpClient().
           setTimeout(30 * 1000);
        
           TaskFacade.getInstance(null)
           .getBinaryTaskMng()
           .getHttpClient()
           .get(myContext,this.mUri,mHeaders,null,mTaskHandler);	
           // Resetting after the request is issued makes the next onSuccess treat its response as
           // the opening one of this run.
           mInLooper = false;
           mLooperCount = 0;
        }
		
	 }

	@Override
	public  void pause(){

		// A second pause while the status is already 1006 does nothing.
		if(this.mStatus != 1006){

           this.mStatus = 1006;

           TaskFacade.getInstance(null)
           .getBinaryTaskMng()
           .getHttpClient()
           .cancelRequests(myContext, true,mTaskHandler);
		}

	}
	
	/**
	 * Sends one closed range with a fresh header map, so only Range and If-Match go out, not the
	 * entries of mHeaders; raising mLooperCount here is what moves the next onSuccess forward by
	 * another 300 KB.
	 */
	private void loopStart(long start,long end){
		
 		mInLooper = true;
		mLooperCount++;
        
		HashMap<String,String> headers = new HashMap<String,String>();

		headers.put("Range", "bytes="+start+"-"+end);
		
		if(!TextUtils.isEmpty(mETag)){
		    headers.put("If-Match", mETag);
		}
		
		TaskFacade.getInstance(null)
		.getBinaryTaskMng().getHttpClient().get(
		myContext,
		mUri,
		headers,
		null,
		mTaskHandler);
	}
	

	@Override
	public void stop(boolean bDeleteFile) {

		// Setting 1004 before cancelling means onPaused, if the cancel reaches it, returns early
		// instead of reporting a pause.
		mStatus = 1004;

		TaskFacade.getInstance(null)
		.getBinaryTaskMng()
		.getHttpClient()
		.cancelRequests(myContext, true,mTaskHandler);

		TaskFacade.getInstance(null)
		.getBinaryTaskMng()
		.notifyMngTaskStatus(this.mUri,this.mDownloadId);

		if(bDeleteFile){
           if(mFile == null)
              mFile = new File(mFilePath);
           if(mFile.exists()){
              mFile.delete();
           }
		}

		// Removes the row entirely, so a stopped task leaves nothing to reload from the database.
		if(this.needWriteDb){

		   TaskFacade.getInstance(null)
		   .getBinaryTaskMng()
		   .getDatabaseMng()
		   .delete(BaseColumns._ID + "=?", 
		   new String[]{String.valueOf(this.mDownloadId)});	
		}
	}
	
	/**
	 * Reloads fields from the row with id mDownloadId; the result of moveToFirst is not checked,
	 * so the row must exist.
	 */
	public void updateFromDatabase() {

		Cursor c = TaskFacade.getInstance(null)
		.getBinaryTaskMng()
		.getDatabaseMng()
		.query(null, 
		BaseColumns._ID + "=?",
		new String[]{String.valueOf(this.mDownloadId)},
		null, null, null);
		
		c.moveToFirst();
		
		String test = c.getString(c
		.getColumnIndex(
		"data"));
		
		// An empty data column means no saved path yet, so the values set by the constructor are
		// kept.
		if(TextUtils.isEmpty(test)){
           c.close();
           return;
		}
		
		this.mTaskType = c.getInt(c
		.getColumnIndex("tasktype"));
		
	  	this.mStatus = c.getInt(c
		.getColumnIndex("status"));

		this.mUri = c.getString(c
		.getColumnIndex("uri"));
		
		this.mFilename = c.getString(c
		.getColumnIndex("name"));
		
		this.mFileDir = c.getString(c
	    .getColumnIndex("path"));
		
		this.mFilePath = c.getString(c
		.getColumnIndex("data"));
		
		this.mMimetype = c.getString(c
		.getColumnIndex("mimetype"));

		this.mETag   = c.getString(c
		.getColumnIndex(
		"etag"));
		
		this.mCurrentLength = c.getLong(c
		.getColumnIndex("current_bytes"));
		
		File file = new File(this.mFilePath);//试图检查文件是否完整，以保证续传数据的正确性
		// The on-disk size wins over the stored current_bytes: a row saying 8000 with a 6000-byte
		// file resumes from 6000, and a missing file restarts from 0.
		if(file.exists()){
		   this.mCurrentLength = file.length();
		}else{
		   this.mCurrentLength = 0;
		}
		
		this.mTotalLength   = c.getLong(c
        .getColumnIndex("total_bytes"));		
		c.close();
	}
	
	/**
	 * Client callbacks that advance the chunked download and report its states, reading and
	 * writing the outer task's fields directly.
	 */
	class WapTaskHandler extends BinaryHttpResponseHandler{
    
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(byte[] binaryData) {


			long start = 0;
			long end   = 0;
			// the file is fetched in consecutive 300 KB ranges
			if(mInLooper){
               // On the opening response, start is 307201 and mLooperCount becomes 1; loopStart
               // then raises it to 2, so the next response gives 2 * 307200 + 1 = 614401.
               start = 300 * 1024 * mLooperCount + 1;
			}else{
               start = 300 * 1024 + 1;
               mLooperCount++;
               mInLooper = true;
			}
			// Shifts by where this run resumed, e.g. mFileSeek 1000 turns 307201 into 308201.
			if(mFileSeek > 0){
               start += mFileSeek;
			}
			end = 300 * 1024 + start - 1;
			// Each range normally ends 307199 bytes after its start; when no more than 300 KB
			// remain, it ends at the file length, e.g. length 700000 and start 614401 give end
			// 700000.
			if(this.getFileLength()-start <= 300 * 1024){
               end = this.getFileLength();
			}

	        // The previous request is cancelled before the next range is sent; once start reaches
	        // the file length, the run is reported finished with status 1003.
	        if(start < this.getFileLength()){
               TaskFacade.getInstance(null).getBinaryTaskMng().getHttpClient()
               .cancelRequests(myContext, true,mTaskHandler);

               loopStart(start,end);
	        }else{

               mStatus = 1003;

               TaskMsg taskmsg = new TaskMsg();

      	       taskmsg._id = mDownloadId;
               taskmsg.uKey = getTaskKey();
               taskmsg.filePath = mFilePath;
               taskmsg.fileSize= this.getFileLength();
	           taskmsg.transferedSize = this.getFileLength();

	           if(mTaskmsg != null){
	    	      // Speed in bytes per second from the last message's transferred size and the
	    	      // milliseconds since start, e.g. 600000 bytes over 3000 ms gives 200000.
	    	      taskmsg.transferedSpeed = ( mTaskmsg.transferedSize * 1000) 
		           /( System.currentTimeMillis() - mStartTime);
	           }
               taskmsg.status = 1003;

	           TaskFacade.getInstance(null)
	           .getBinaryTaskMng()
	           .notifyUi(taskmsg);

	           TaskFacade.getInstance(null)
	           .getBinaryTaskMng()
	           .notifyMngTaskStatus(mUri,mDownloadId);
	        }
		}

		@Override
		public void onFileLengthRec(long filelength) {

 	  	    // Only the opening response of a run marks the start and writes the status;
 	  	    // total_bytes is stored only when no total was known, while mTotalLength is refreshed
 	  	    // on every response.
 	  	    if(!mInLooper){

               WapBinaryReqTask.this.mStatus = 1001;
               mBNotifyStart = true;

               if(needWriteDb){
                  ContentValues values = new ContentValues();
                  values.put("status", WapBinaryReqTask.this.mStatus);
                 if(mTotalLength <= 0){
                     values.put("total_bytes", filelength);
                  }
                  TaskFacade.getInstance(null)
                  .getBinaryTaskMng()
                  .getDatabaseMng().
                  update(values,BaseColumns._ID + "=?",
                  new String[]{String.valueOf(WapBinaryReqTask.this.mDownloadId)});
               }
 	  	    }
	  	    mTotalLength = filelength;
	  	}

		@Override
		public void onFailure(Throwable error) {

			// Closes the file stream for this task key, passes the error text to the UI through
			// errorStr, and stores status and mCurrentLength when persistence is on.
			mStatus = 1005;

			TaskMsg taskmsg = new TaskMsg();

		    taskmsg._id         = mDownloadId;
			taskmsg.uKey        = getTaskKey();
            taskmsg.filePath    = mFilePath;
            taskmsg.fileSize    = this.getFileLength();
            taskmsg.transferedSize = mCurrentLength;
            taskmsg.errorStr    = error.toString();
            taskmsg.status      = 1005;
            
			TaskFacade.getInstance(null)
			.getBinaryTaskMng()
			.getWriteThreadMng()
			.closeDownloadFileStream(taskmsg.uKey);

			TaskFacade.getInstance(null)
			.getBinaryTaskMng()
			.notifyUi(taskmsg);

			TaskFacade.getInstance(null)
			.getBinaryTaskMng()
			.notifyMngTaskStatus(mUri,mDownloadId);

			if(needWriteDb){

               ContentValues values = new ContentValues();
               values.put("status", mStatus);
               values.put("current_bytes", mCurrentLength);

               TaskFacade.getInstance(null)
               .getBinaryTaskMng()
               .getDatabaseMng().
               update(values,BaseColumns._ID + "=?",
               new String[]{String.valueOf(mDownloadId)});
			}
		}

		@Override
		public void onDownload(byte[] binaryData, int length, long posPointer) {
	  	    mStatus = 1002;//下载中
	  	    // Each chunk is copied into a pooled ByteArrayInfo tagged with the task key and its
	  	    // file position, then handed to the write threads; mByteArray must hold at least
	  	    // length bytes, or arraycopy throws IndexOutOfBoundsException.
	  	    ByteArrayInfo info = TaskFacade.getInstance(null).getBinaryTaskMng().getByteArrayInfoMng().getByteArray();
	  	    info.mkey 		    = getTaskKey();
	  	    info.mByteArrayLength = length;
	  	    info.mFilePos         =  posPointer;
	  	    System.arraycopy(binaryData, 0, info.mByteArray, 0, length);
	  	    TaskFacade.getInstance(null)
	  	    .getBinaryTaskMng()
	  	    .getWriteThreadMng().loadBalanceToWrite(info);
		}
		@Override
		public void onPaused(int statusCode) {
	   	    // A cancel that arrives after completion (1003 or 1008) or a stop (1004) must not
	   	    // downgrade the status to paused.
	   	    if(mStatus == 1003 || 
			  	mStatus == 1008 ||
			  	mStatus == 1004) {
              return;
	   	    }

	   	    // Unlike a failure, a pause notifies only the UI and never calls notifyMngTaskStatus.
	   	    mStatus = 1006;

	   	    TaskMsg taskmsg = new TaskMsg();

      	    taskmsg._id = mDownloadId;
            taskmsg.uKey = getTaskKey();
            taskmsg.filePath = mFilePath;
            taskmsg.transferedSize = mCurrentLength;
            taskmsg.fileSize = WapBinaryReqTask.this.mTaskHandler.getFileLength();
            taskmsg.status = 1006;

	   	    TaskFacade.getInstance(null)
	   	    .getBinaryTaskMng()
	   	    .getWriteThreadMng()
	   	    .closeDownloadFileStream(taskmsg.uKey);
        
	   	    TaskFacade.getInstance(null)
	   	    .getBinaryTaskMng()
	   	    .notifyUi(taskmsg);
        
	   	    if(needWriteDb){
               ContentValues values = new ContentValues();
               values.put("status", mStatus);
               values.put("current_bytes", mCurrentLength);

               TaskFacade.getInstance(null)
               .getBinaryTaskMng()
               .getDatabaseMng().
               update(values,BaseColumns._ID + "=?",
               new String[]{String.valueOf(mDownloadId)});
	   	    }
		}	
	}
}
