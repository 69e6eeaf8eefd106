/*
 * Shows the user's wishlist as a paged list with multi-select delete. onCreate requests all item
 * ids. showResult code 5104 stores them in resultIds and requests the first page of up to 10. Code
 * 10000 appends each page and advances startIndex/endIndex, and the scroll listener asks for later
 * pages, gated by readyToLoad. Deletes go through the dialog listeners to deleteSelectedItems, and
 * each 5103 result updates the list, fetching the next page when it empties with ids left.
 */
package com.lordenor.jcw.wishlist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.bean.ProductDetailBean;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.wishlist.adapter.WishlistAdapter;
import com.lordenor.jcw.wishlist.manager.WishlistManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishlistActivity extends BaseActivity implements ResultView {

    public static final String TAG = "JCWApp:"
            + WishlistActivity.class.getSimpleName();

    /**
     * Items ticked in the adapter, added and removed by the row check listener and cleared once
     * every delete result has arrived.
     */
    public ArrayList<ProductDetailBean> selectedItems = new ArrayList<ProductDetailBean>();

    /**
     * Number of ids from the id load, lowered by one per delete result; the adapter and scroll
     * listener compare loaded items against it.
     */
    public int totalCount = 0;

    ListView listView;

    private TextView emptyView;

    int offset = 0;

    ArrayList<ProductDetailBean> items = new ArrayList<ProductDetailBean>();

    private WishlistAdapter adapter;

    /**
     * All wishlist ids from the 5104 result, null until then; startIndex and endIndex slice it
     * into pages.
     */
    ArrayList<String> resultIds = null;

    /**
     * True while a page request is in flight, so scrolling cannot request another until showResult
     * appends the page.
     */
    boolean readyToLoad = true;

    private boolean replaceItems = false;

    /**
     * Delete results still awaited: set to the selection size and counted down per 5103 result.
     */
    private int deleteCount = 0;

    /**
     * Together with endIndex, forms the half-open range [startIndex, endIndex) of resultIds for
     * the next page request, starting at the first 10 ids.
     */
    int startIndex = 0;

    int endIndex = 10;

    WishlistScrollListener scrollListener;

    public ImageButton deleteButton;

    /**
     * Saved by the scroll listener before a request and restored after the page is appended, so
     * the list does not jump.
     */
    int firstVisiblePosition;
    
    private View.OnClickListener deleteClickListener = new DeleteClickListener(
            this);

	private AdapterView.OnItemClickListener productClickListener = new ProductClickListener(
			this);

    /**
     * Instantiates a new wish list activity.
     */
    public WishlistActivity() {
        super(true);
    }

    /**
     * This method is used for creating the screen.
     * 
     * @param savedInstanceState
     *            The state of the current wishlist activity.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitle(R.string.wishlist);
        setupLayout(R.layout.activity_wish_list, R.layout.title_text_delete);


        OmnitureTracker.getInstance().trackPage(
            getString(R.string.wish_list), getString(R.string.wish_list_page),
            getString(
                R.string.wish_list_page), new LinkedHashMap<Integer, String>(),
            new LinkedHashMap<Integer, String>(), "", "");

        ((TextView) findViewById(R.id.titleText)).setText(
            getResources().getString(
                R.string.wishlist));

        deleteButton = (ImageButton) findViewById(R.id.mDeleteButton);
        deleteButton.setVisibility(View.VISIBLE);
        // Delete starts disabled; the row check listener enables it once any item is ticked.
        deleteButton.setImageResource(R.drawable.icn_delete_dsiabled);
        deleteButton.setEnabled(false);
        deleteButton.setOnClickListener(deleteClickListener);

        AppLog.log(TAG,
            "OnCreate  " + UserPreferences.getWishlistItemCount(this));

        listView = (ListView) findViewById(R.id.wishListLV);
        emptyView = (TextView) findViewById(R.id.noItemsTV);
        listView.setOnItemClickListener(productClickListener);
        scrollListener = new WishlistScrollListener(this, this, listView, items);
        listView.setOnScrollListener(scrollListener);
        adapter = new WishlistAdapter(items, scrollListener, this);
        // Count 0 with no items makes getCount return 0, so the list starts without a footer row.
        adapter.setCount(0);
        listView.setAdapter(adapter);

        if (items != null) {
            items.clear();

        }

        // Requests all wishlist ids; showResult handles the id list under code 5104 and requests
        // the first page from it.
        new WishlistManager(this).loadAllItems();

        startIndex = 0;
        endIndex = 10;

    }

	@Override
	protected void onResume() {
        super.onResume();
    }

	/**
	 * Builds a getParts request for the given ids. The data holds the ids as a JSON array under
	 * endecaId, a site name, and navparams with a fixed limit of 10, the current offset and an
	 * empty link. isreachedEnd goes to the manager unchanged.
	 */
	void fetchWishlistItems(final List<String> skuIdArr,
			final boolean isreachedEnd) {

		AppLog.logDebug(TAG, "Start getAllWishlistItems");

		final List params = new LinkedList();

		JSONObject navparams = new JSONObject();

		try {
			
			navparams.put("limit", "10");
			navparams.put("offset", offset);
			navparams.put("link", "");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONArray idArr = new JSONArray();

		for (String s : skuIdArr) {

			idArr.put(s);
		}

		// data is assigned before any put, so it is non-null at the toString below even if a put
		// throws.
		JSONObject data = null;
		try {

			data = new JSONObject();
			data.put("endecaId", idArr);
			data.put("site", "apps.store.example");
			data.put("navparams", navparams);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		params.add(new BasicNameValuePair("op", "getParts"));
		params.add(new BasicNameValuePair("data", data.toString()));
		final WishlistManager wishlistmng = new WishlistManager(this);
		wishlistmng.fetchWishlist(AppConfig.catalogUrl, params, isreachedEnd);

	}

	/**
	 * Called from the confirm dialog. It shows progress, records how many delete results to await,
	 * refreshes the wishlist icon and asks the manager to remove the selection; the list itself
	 * changes only in the 5103 handling.
	 */
	protected final void deleteSelectedItems() {

		showProgress();
		// The stored wishlist count is lowered by the selection size before any delete result
		// arrives.
		deleteCount = selectedItems.size();
		UserPreferences.setWishlistItemCount(this,
				(UserPreferences
						.getWishlistItemCount(WishlistActivity.this) - selectedItems
						.size()));
		updateWishListIcon();
		new WishlistManager(this).removeItems(selectedItems);
	}

	@Override
	public final void showResult(final OperationalResult opRes) {
		AppLog.log(TAG, "excecutePostAction" + opRes.getResultCode());
		switch (opRes.getResultCode()) {
		// a page of wishlist items was fetched
		case 10000:

			if (opRes.getBundle().getSerializable("RESULTCODEBEAN") != null) {

				final ArrayList<ProductDetailBean> fetechedItems = (ArrayList<ProductDetailBean>) (opRes
						.getBundle()).
						getSerializable("RESULTCODEBEAN");

				if (fetechedItems != null) {

					AppLog.logInfo(TAG, "IF_WISHLIST" + fetechedItems.toString());

					if (replaceItems == true) {
						replaceItems = false;
						if (items != null && items.size() > 0) {
							items.clear();
						}

					}

					items.addAll(fetechedItems);

					if (items != null) {
						// Setting count to totalCount while fewer items are loaded makes getCount
						// add the load-more footer row.
						adapter.setCount(totalCount);
						adapter.notifyDataSetChanged();
						// Restores the position the scroll listener saved, which is 0 on the first
						// page.
						listView.setSelection(firstVisiblePosition);
						listView.post(new LoadMoreRunnable(this));
					}
					// Clears the in-flight flag so the scroll listener may request the next page.
					readyToLoad = false;
					
					// The pages index resultIds, which deletes leave as they are (they lower
					// totalCount only). Example with 25 ids: from endIndex 10, the page becomes
					// 10–20 because (25-10)/10 is 1. From 20, the page becomes 20–25 because
					// (25-20)/10 is 0 and 25%10 is 5.
					if (resultIds.size() >= endIndex) {

						startIndex = endIndex;
						if (((resultIds.size() - endIndex) / 10)>0) {
							endIndex = endIndex + 10;
						}else{
							endIndex = endIndex + (resultIds.size()%10);
						}
					}

				}
			}

			break;

		// the selected items were deleted
		case 5103:
			AppLog.log(
				TAG,
				"Delete In DB NOTIFY"
						+ UserPreferences
								.getWishlistItemCount(WishlistActivity.this));
			// deleteCount was set to the selection size. Progress stays up and selectedItems is
			// kept until it drops to zero. Each result stands for one deleted item.
			totalCount--;
			adapter.setCount(totalCount);
			// removeAll runs on every result, so the whole selection leaves the list with the
			// first result, and later results only lower the counts.
			items.removeAll(selectedItems);
			adapter.notifyDataSetChanged();
			deleteCount--;
			if (deleteCount <= 0) {
				hideProgress();
				if (selectedItems != null) {
					selectedItems.clear();
				}
			}
			// An emptied list swaps in the empty view. If ids past the loaded pages remain, the
			// last delete result requests the next page instead.
			if (items.size() == 0 && deleteCount <= 0 && startIndex < resultIds.size()) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				readyToLoad = true;
				// isreachedEnd is true here as on scroll requests; only the first page after the
				// id load passes false.
				fetchWishlistItems(resultIds.subList(startIndex, endIndex), true);
			} else if (items.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

			// Delete is disabled after every result, since the ticked items are already off the
			// list.
			deleteButton.setImageResource(R.drawable.icn_delete_dsiabled);
			deleteButton.setEnabled(false);

			break;
		// the ids of all wishlist items were loaded
		case 5104:

			if (opRes.getBundle().getSerializable("RESULTCODEBEAN") != null) {

				// this ArrayList contains all para skuID
				resultIds = (ArrayList<String>) (opRes.getBundle())
						.getSerializable("RESULTCODEBEAN");

				if (resultIds != null && resultIds.size() > 0) {
					AppLog.log(TAG, "Select In DB" + resultIds.toString());

					totalCount = resultIds.size();

					AppLog.logInfo(TAG, " in exe TOTAL = " + totalCount);

					// Fewer than 10 ids shrink the first page to all of them, e.g. 7 ids give the
					// range 0–7; with 10 or more it stays 0–10.
					if (totalCount < 10)
						endIndex = totalCount;

					if (endIndex <= totalCount) {
						AppLog.logInfo(TAG, "in execute= end=" + endIndex + "\n"
										+ "start=" + startIndex);

						final List<String> skuIdArr = resultIds.subList(
								startIndex, endIndex);
						AppLog.logInfo(TAG, "in execute= end="
								+ skuIdArr.toString() + "\n"
								+ "size of sublist=" + skuIdArr.size());

						fetchWishlistItems(skuIdArr, false);
					}
				}
			} else {
				listView.setVisibility(View.INVISIBLE);
				emptyView.setVisibility(View.VISIBLE);
			}

			break;
		default:
			break;
		}
	}

}
