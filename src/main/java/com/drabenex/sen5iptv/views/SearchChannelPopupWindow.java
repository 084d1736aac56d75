/*
 * Shows a full-screen, focusable search popup with a text field, a result title and a RecyclerView
 * of channels. Each keystroke and each IME search, done or Enter action passes the whole field
 * text to a SearchResultProvider. The provider's adapter is attached to the list on the first text
 * change. The inner adapter draws channel names and logos and reports row clicks through
 * OnItemClickListener. Its clear and addAll methods also hide or show the result title, so the
 * title follows whether there are results.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.utils.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelPopupWindow extends PopupWindow {
    private static final String TAG = SearchChannelPopupWindow.class.getSimpleName();
    private View mContentView;
    private EditText mEtxtSearchView;
    private RecyclerView mRecyclerView;
    private TextView mTitle;
    /**
     * Called from the text watcher and editor listener with no null check, so it must be set
     * before the popup receives any input.
     */
    private SearchResultProvider mSearchResultProvider;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Read by the adapter at bind time: rows bound while this is null get no click handlers and no
     * logo load.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setSearchResultProvider(SearchResultProvider searchResultProvider) {
        mSearchResultProvider = searchResultProvider;
    }

    public SearchChannelPopupWindow(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mContentView = inflater.inflate(R.layout.player_search_channel, null);

        setContentView(mContentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        setOutsideTouchable(true);

        // A background drawable wrapping no bitmap draws nothing behind the content but still
        // gives PopupWindow a background for its outside-touch handling.
        setBackgroundDrawable(new BitmapDrawable(mContentView.getContext().getResources(), (Bitmap) null));

        setAnimationStyle(R.style.menu_animation);

        update();

        initDatas();

        // Must run after setContentView, because every lookup here goes through mContentView.
        initViews();

    }

    private void initViews() {
        mTitle = (TextView) mContentView.findViewById(R.id.txt_search_result);
        mEtxtSearchView = (EditText) mContentView.findViewById(R.id.etxt_search);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.view_results);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // When the list container itself takes focus, for example on D-pad down from the search
        // field, focus moves on to the last focused row or else the first laid-out row, so a row
        // is highlighted rather than the container.
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                View child = mRecyclerView.getFocusedChild();
                if (child == null) {
                    // getChildAt(0) is null when the list has no rows, and then focus stays on the
                    // container.
                    child = mRecyclerView.getChildAt(0);
                }
                if (child != null && hasFocus) {
                    child.requestFocus();
                }
            }
        });

        mEtxtSearchView.setOnEditorActionListener(mOnEditorActionListener);
        mEtxtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Sends the full current text, not the changed range, so the provider always sees
                // the complete query.
                mSearchResultProvider.onQueryTextChange(mEtxtSearchView.getText().toString());
                // The adapter is attached lazily, only once, so the provider must return a ready
                // adapter by the first keystroke.
                if (mRecyclerView.getAdapter() == null) {
                    mRecyclerView.setAdapter(mSearchResultProvider.getResultsAdapter());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Posting defers this until the view is attached, so the focus request and the soft
        // keyboard take effect once the popup is on screen.
        mEtxtSearchView.post(new Runnable() {
            @Override
            public void run() {
                mEtxtSearchView.requestFocus();
                InputMethodManager imm = (InputMethodManager) mEtxtSearchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEtxtSearchView, 0);
                }
            }
        });
    }

    private void initDatas() {
    }

    /**
     * Returns true for every action, so the IME's default handling never runs, even for actions
     * that do not submit.
     */
    private final TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            LogUtil.i(TAG, "onEditorAction actionId == " + actionId);
            // Enter counts only on ACTION_DOWN, so one key press submits once rather than on both
            // down and up.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER ==
                    event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                mSearchResultProvider.onQueryTextSubmit(mEtxtSearchView.getText().toString());
            }
            return true;
        }
    };

    @Override
    public void dismiss() {
        mRecyclerView.clearOnScrollListeners();
        super.dismiss();
    }

    /**
     * An inner class, so it reads the popup's mTitle and mOnItemClickListener directly; mDatas
     * starts null and is created by the first non-empty addAll.
     */
    class SearchAdatper extends RecyclerView.Adapter<SearchAdatper.ViewHolder> {
        private static final int INIT_DX = 0;
        private LayoutInflater mLayoutInflater;

        private List<ChannelsInfo> mDatas;
        /**
         * getRandomColor is called on every bind, so a row's placeholder colour can change when it
         * is rebound.
         */
        private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;

        public SearchAdatper(Context context) {

            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(mLayoutInflater.inflate(R.layout.item_recycler, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.mTxtTitle.setText(mDatas.get(position).getName());
            // Click handlers and logo loading are set only when a listener exists; the title is
            // set either way.
            if (mOnItemClickListener != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read at click time, so it reflects moves made after
                        // binding; it can be -1, which getItem turns into null.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, pos);

                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });

                String name = mDatas.get(position).getName();
                String letter;
                // The placeholder shows the first character of the name, for example "BBC One"
                // gives "B"; a null or empty name gives "*".
                if (name != null && name.length() > 0) {
                    letter = name.substring(0, 1);
                } else {
                    letter = "*";
                }

                // 90 is the corner radius argument of buildRoundRect.
                TextDrawable drawable = TextDrawable.builder().buildRoundRect(letter, mColorGenerator.getRandomColor(), 90);
                // The letter drawable shows until the logo arrives; any exception thrown while
                // starting the load is printed and swallowed, so the row keeps its title.
                try {
                    Picasso.with(getContentView().getContext())
                            .load(mDatas.get(position).getLogo())
                            .placeholder(drawable)
                            .into(holder.mImgView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * An out-of-range position such as -1 (RecyclerView's NO_POSITION) or size() returns null
         * instead of throwing.
         */
        public ChannelsInfo getItem(int position) {
            if (position < 0 || mDatas.size() <= position) {
                return null;
            }
            return mDatas.get(position);
        }

        /**
         * INVISIBLE hides the title but keeps its layout space, so the list does not shift.
         */
        public void clear() {
            if (mDatas != null) {
                mDatas.clear();
            }
            if (mTitle != null) {
                mTitle.setVisibility(View.INVISIBLE);
            }
            notifyDataSetChanged();
        }

        /**
         * Appends rather than replaces, so callers clear first; null or empty input adds nothing
         * but still notifies, and the title shows only if the list ends non-empty.
         */
        public void addAll(List<ChannelsInfo> datas) {
            if (datas != null && !datas.isEmpty()) {
                if (mDatas == null) {
                    mDatas = new ArrayList<>();
                }
                mDatas.addAll(datas);
            }
            if (mTitle != null && mDatas != null && !mDatas.isEmpty()) {
                mTitle.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mDatas == null ? 0 : mDatas.size();
        }


        /**
         * Mirrors focus into the selected state so selector drawables highlight the D-pad row, and
         * sends up-navigation back to the search field.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView mTxtTitle;
            ImageView mImgView;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        v.setSelected(hasFocus);
                    }
                });
                itemView.setNextFocusUpId(R.id.etxt_search);

                mImgView = (ImageView) itemView.findViewById(R.id.img_poster);
                mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            }

        }
    }

    /**
     * Positions are layout positions taken when the row is clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


    /**
     * The popup ignores the boolean results of both query callbacks.
     */
    public interface SearchResultProvider {
        SearchAdatper getResultsAdapter();

        boolean onQueryTextChange(String newQuery);

        boolean onQueryTextSubmit(String query);
    }
}
