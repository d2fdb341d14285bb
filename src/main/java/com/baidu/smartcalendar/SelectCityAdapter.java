/*
 * Backs the city list. Each row shows a city name and, in the full list, a first-letter header,
 * and sections map to list positions for a fast index. The sections are a star followed by A to Z,
 * matched against each CityEntry's first letter. The ItemSwipeCallback methods report which rows
 * carry a header, switch a row's header between visible and invisible, and copy a row's header
 * text into a pinned header view.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.smartcalendar.widget.ItemSwipeCallback;

import java.util.List;

class SelectCityAdapter extends ArrayAdapter implements SectionIndexer, ItemSwipeCallback {

    final SelectCityActivity activity;

    /**
     * Index 0 is the star group, and 1 to 26 are A to Z.
     */
    private String indexLetters = "☆ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public SelectCityAdapter(final SelectCityActivity activity, final Context context, final int resource, final List objects) {
        super(context, resource, objects);
        this.activity = activity;
    }

    /**
     * Uses INVISIBLE rather than GONE so the header keeps its space and the row height stays the
     * same.
     */
    @Override
    public void onItemStateChanged(final View item, final boolean fixed) {
        CityViewHolder holder = (CityViewHolder) item.getTag();
        View header = holder.headerText;
        if (fixed) {
            if (header.getVisibility() != View.VISIBLE) {
                header.setVisibility(View.VISIBLE);
            }
        } else {
            if (header.getVisibility() != View.INVISIBLE) {
                header.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * True only for a row tagged with a CityViewHolder whose header exists and is not GONE.
     * getView sets GONE on rows that do not start a letter group.
     */
    @Override
    public boolean isItemEnabled(View item) {
        boolean isEnabled = false;
        if (item.getTag() != null) {
            if (item.getTag() instanceof CityViewHolder) {
                View header = ((CityViewHolder) item.getTag()).headerText;
                if (header == null || header.getVisibility() == View.GONE) {
                    isEnabled = false;
                } else {
                    isEnabled = true;
                }
            } else {
                isEnabled = false;
            }
        } else {
            isEnabled = false;
        }
        return isEnabled;
    }

    /**
     * True only when both views are present and their header texts differ, in which case the
     * pinned header has just taken animView's text.
     */
    @Override
    public boolean canDrop(View dragState, View animView) {
        TextView dropView = animView != null ? (TextView) animView.findViewById(R.id.item_selectcity_header_text) : null;
        TextView state = dragState != null ? (TextView) dragState.findViewById(R.id.pinnedheader_selectcity_text) : null;
        if (state != null && dropView != null) {
            if (!state.getText().equals(dropView.getText())) {
                if (dropView.getText() != null) {
                    state.setText(dropView.getText());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getPositionForSection(int section) {
        // Walks from the requested section back toward 0, so a letter with no cities falls back to
        // an earlier one. For example, with no C rows, section 3 returns the first B row. Returns
        // 0 when nothing matches.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                // Section 0 matches first letters 0 to 9, not the star.
                if (i == 0) {
                    // For numeric section
                    for (int k = 0; k <= 9; k++) {
                        if (String.valueOf(((CityEntry) getItem(j)).getFirstLetter()).equals(String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (String.valueOf(((CityEntry) getItem(j)).getFirstLetter()).equals(String.valueOf(indexLetters.charAt(i))))
                        return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Gives -1 for a first letter outside the star and A to Z.
        return indexLetters.indexOf(((CityEntry) getItem(position)).getFirstLetter());
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[indexLetters.length()];
        for (int i = 0; i < indexLetters.length(); i++)
            sections[i] = String.valueOf(indexLetters.charAt(i));
        return sections;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = null;

        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.select_city_item, null);
            final CityViewHolder holder = new CityViewHolder(this);
            holder.headerText = (TextView) view.findViewById(R.id.item_selectcity_header_text);
            holder.contentText = (TextView) view.findViewById(R.id.item_selectcity_content_text);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        if (view.getTag() != null) {
            if (view.getTag() instanceof CityViewHolder) {
                TextView headerText = ((CityViewHolder) view.getTag()).headerText;
                TextView contentText = ((CityViewHolder) view.getTag()).contentText;
                if (headerText != null) {
                    // The star group shows a fixed heading text in place of the star.
                    if (((CityEntry) getItem(position)).getFirstLetter() == '☆') {
                        headerText.setText("热门城市");
                    } else {
                        headerText.setText(String.valueOf(((CityEntry) getItem(position)).getFirstLetter()));
                    }

                    final boolean showingAll = activity.showingAll;
                    // Only the first row of each letter shows its header: first letters B, B, C
                    // show headers on rows 0 and 2. Testing position 0 first keeps row 0 from
                    // reading item -1.
                    if (showingAll && (position == 0 || ((CityEntry) getItem(position)).getFirstLetter() != ((CityEntry) getItem(position - 1)).getFirstLetter())) {
                        headerText.setVisibility(View.VISIBLE);
                    } else {
                        headerText.setVisibility(View.GONE);
                    }
                }
                if (contentText != null) {
                    contentText.setText(((CityEntry) getItem(position)).getName());
                }
            }
        }
        return view;
    }

}
