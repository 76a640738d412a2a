/*
 * Shows a paged, searchable list of gifts for either H5 or regular games and lets a logged-in user
 * claim one, copying its code to the clipboard. onCreate wires the tab group, the adapter's
 * load-more and claim-button callbacks and a TextWatcher on the search field, then fetches the
 * first page. Each tab switch or search clears datas, resets pagecode and isOver, and calls
 * getGift, whose callback appends each page to datas, the list the adapter shows. The query
 * counter and the isLoading flag let only the newest list's replies through and hold back searches
 * until the pending request ends.
 */
package com.valvorio.gamebox.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvorio.gamebox.R;
import com.valvorio.gamebox.domain.GiftCode;
import com.valvorio.gamebox.domain.GiftHallResult;
import com.valvorio.gamebox.network.GetDataImpl;
import com.valvorio.gamebox.network.NetWork;
import com.valvorio.gamebox.network.OkHttpClientManager;
import com.valvorio.gamebox.util.LinearGradientFontSpan;
import com.valvorio.gamebox.util.MyApplication;
import com.valvorio.gamebox.util.StatusBarUtil;
import com.valvorio.gamebox.util.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 礼包大厅
 */
public class GameGiftHallActivity extends AppCompatActivity implements  RadioGroup.OnCheckedChangeListener{

	private   RadioGroup radio_gift_hall;
	private  RecyclerView list;
	private  EditText edit;
	/**
	 * Set once a reply reports now_page at or past total_page; the load-more listener then ends
	 * the footer instead of fetching. Reset to false whenever a new list starts.
	 */
	private  boolean isOver;
	private  ListAdapter  adapter;
	/**
	 * Sent with every list request and picks the ish5 flag of a claim; only the tab group changes
	 * it, so the first load uses 0.
	 */
	private  int h5=0;//=1 H5游戏  =0 普通游戏
	/**
	 * The page to request next; 1 starts a new list in getGift, load-more raises it, and a failed
	 * later page lowers it again.
	 */
	private int pagecode=1;
	/**
	 * The search text the current list was fetched with; replies compare it with the field to see
	 * whether the user typed during the request.
	 */
	private String gamename="";
	/**
	 * The adapter's backing list; resets clear it in place and pass the same instance to
	 * setNewData, so appended pages show after notifyDataSetChanged.
	 */
	private  List<GiftHallResult.CBean.ListsBean> datas=new ArrayList();
	/**
	 * True from the start of a reset or load-more request until that list's reply or error; while
	 * true the TextWatcher starts no search.
	 */
	private boolean isLoading=false;
	/**
	 * Counts the lists started (opening, each search, each tab switch); a reply for an older list
	 * is dropped.
	 */
	private int query=0;
	/**
	 * The search on the field's text; called again once a request ends if the text changed meanwhile.
	 */
	private TextWatcher search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
     setContentView(R.layout.activity_game_gift_hall);
     StatusBarUtil.setStatusBarMode(GameGiftHallActivity.this, true, R.color.color_2);
     radio_gift_hall = findViewById(R.id.radio_gift_hall);
	    radio_gift_hall.setOnCheckedChangeListener(this);
	    findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    finish();
		    }
	    });
	    list = findViewById(R.id.list);
	    list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
	    adapter=new ListAdapter(datas);
	    // Load-more either closes the footer when the last page was reached or requests the next
	    // page of the current list.
	    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
		    @Override
		    public void onLoadMoreRequested() {
			    if(isOver){
			    	adapter.loadMoreEnd();
			    }else {
				    pagecode++;
				    isLoading = true;
				    getGift();
			    }
		    }
	    },list);
	    // position indexes the adapter's current data, so the gift id is read at tap time; h5
	    // decides the ish5 flag sent with the claim.
	    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
		    @Override
		    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
			    if (MyApplication.isLogined) {
				    if(h5==1){
					    receiveGift(GameGiftHallActivity.this.adapter.getData().get(position).getId()+"",true,position, GameGiftHallActivity.this.adapter);
				    }else{
					    receiveGift(GameGiftHallActivity.this.adapter.getData().get(position).getId()+"",false,position, GameGiftHallActivity.this.adapter);
				    }
			    } else {
				    Toast.makeText(GameGiftHallActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			    }
		    }
	    });
	    list.setAdapter(adapter);
	    edit= findViewById(R.id.edit);
	    // The watcher is kept in search so getGift's callbacks can run it again.
	    edit.addTextChangedListener(search = new TextWatcher() {
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }

		    @Override
		    public void afterTextChanged(Editable s) {
			    // A text change while a request is outstanding starts no search here; the text is
			    // searched when that request ends.
			    if(isLoading){
			    	return;
			    }
			    if(edit.getText() == null|| edit.getText().toString().length()==0){
			    	gamename="";
			    }
			    gamename=edit.getText().toString();
			    // Resets the list state, then sets isLoading before getGift so further typing
			    // waits for this request.
			    datas.clear();
			    pagecode=1;
			    isOver=false;
			    adapter.setNewData(datas);
			    isLoading=true;
			    getGift();
		    }
	    });
	    // First load uses an empty name, h5 0 and page 1, which raises query to 1.
	    getGift();
    }
    /**
     * Claims one gift on a background thread; the gift at position is removed on success, wherever
     * it stands by then (a search or tab switch may have replaced the list meanwhile).
     */
    private  void receiveGift(final String cid,final boolean ish5,final int position,final ListAdapter adapter){
	    // The gift object is captured before the request, so it can be looked up again with
	    // indexOf after the reply, whatever its position is by then.
	    final GiftHallResult.CBean.ListsBean gift = adapter.getData().get(position);
	    new AsyncTask<Void,Void,GiftCode>(){

		    @Override
		    protected GiftCode doInBackground(Void... params) {
			    // Runs off the main thread; a null result makes onPostExecute return without any
			    // message.
			    return GetDataImpl.getInstance(GameGiftHallActivity.this).getCodeUrl(cid + "", MyApplication.id,ish5);
		    }

		    @Override
		    protected void onPostExecute(GiftCode giftCode) {
			    super.onPostExecute(giftCode);
			    if (giftCode == null) {
				    return;
			    }
			    // a equal to 1 is success: the code from c is copied to the clipboard and the row
			    // is removed.
			    if (giftCode.getA() == 1) {
				    Util.copyString(GameGiftHallActivity.this, giftCode.getC().getCode());
				    Toast.makeText(GameGiftHallActivity.this, "领取成功,已复制礼包码", Toast.LENGTH_SHORT).show();
				    // indexOf gives -1 when the gift is no longer listed, e.g. after a reset
				    // cleared datas; nothing is removed then.
				    int at = adapter.getData().indexOf(gift);
				    if (at >= 0) {
					    adapter.remove(at);
				    }
			    } else {
				    // On failure the server message in b is shown, with a generic failure text
				    // when b is null or empty.
				    if (giftCode.getB() == null) {
					    Toast.makeText(GameGiftHallActivity.this, "领取失败", Toast.LENGTH_SHORT).show();
				    } else {
					    Toast.makeText(GameGiftHallActivity.this, (!giftCode.getB().equals("") && giftCode.getB() !=null) ? giftCode.getB() : "领取失败", Toast.LENGTH_SHORT).show();
				    }
			    }
		    }
	    }.execute();
    }


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
   // Both tabs reset the list the same way and differ only in h5; other ids leave everything
   // unchanged.
   switch (checkedId){
	   case R.id.rb1:
		   h5=1;
		   datas.clear();
		   pagecode=1;
		   isOver=false;
		   adapter.setNewData(datas);
		   isLoading=true;
		   getGift();
		   break;
	   case R.id.rb2:
		   h5=0;
		   datas.clear();
		   pagecode=1;
		   isOver=false;
		   adapter.setNewData(datas);
		   isLoading=true;
		   getGift();
		   break;
   }
	}
	public void getGift(){
		// A first page starts a new list; a reply for a list started before it is dropped below.
		final int asked = pagecode == 1 ? ++query : query;
		NetWork.getInstance().getGiftHall(gamename, pagecode+"", h5, new OkHttpClientManager.ResultCallback<GiftHallResult>() {
			@Override
			public void onError(Request request, Exception e) {
				// E.g. a page-2 request sent while query was 3 is ignored once a tab switch has
				// raised query to 4; isLoading stays as the newer request set it.
				if (asked != query) {
					return;
				}
                  // Cleared before the text check because afterTextChanged returns early while
                  // isLoading is true.
                  isLoading=false;
				// Newer text restarts the search from page 1 rather than failing the old list.
				if (!gamename.equals(edit.getText().toString())) {
					search.afterTextChanged(edit.getText());
					return;
				}
				// The failed page is asked for again when the footer is tapped.
				if (pagecode > 1) {
					pagecode--;
				}
				adapter.loadMoreFail();
			}

			@Override
			public void onResponse(GiftHallResult response) {
				if (asked != query) {
					return;
				}
                isLoading=false;
				// Text typed while this request ran is searched now.
				if (!gamename.equals(edit.getText().toString())) {
					search.afterTextChanged(edit.getText());
					return;
				}
				// A null reply leaves pagecode unchanged and shows the footer's failure state.
				if (response != null) {
					if (response.getC()!= null && response.getC().getLists()!= null&& response.getC().getLists().size()>0) {
						// Appended to datas, which the adapter holds, so no copy is handed to the
						// adapter.
						datas.addAll(response.getC().getLists());
						adapter.loadMoreComplete();
					}
					// Reaching the total marks the last page; e.g. total_page 3 and now_page 3 stop
					// any further load-more, as does an empty page past a list that shrank.
					if (response.getC()!= null && response.getC().getTotal_page() <= response.getC().getNow_page()) {
						isOver = true;
                        adapter.loadMoreEnd();
					}
					adapter.notifyDataSetChanged();
				} else {
					adapter.loadMoreFail();
				}
			}
		});
	}
	 /**
	  * Binds each gift row from datas; as an inner class it can pass the activity to Glide.
	  */
	 class ListAdapter extends BaseQuickAdapter<GiftHallResult.CBean.ListsBean,BaseViewHolder>{

		public ListAdapter(@Nullable List<GiftHallResult.CBean.ListsBean> data) {
			super(R.layout.gift_hall_item, data);
		}

		@Override
		protected void convert(BaseViewHolder helper, GiftHallResult.CBean.ListsBean item) {
		     ImageView iv_icon=helper.getView(R.id.game_icon);
			 // Icon comes from pic1, with a fallback drawable when loading fails.
			 Glide.with(GameGiftHallActivity.this).load(item.getPic1()).error(R.mipmap.no_png).into(iv_icon);
			 // The game name is drawn with a gradient between two fixed colors.
			 helper.setText(R.id.game_name, LinearGradientFontSpan.getRadiusGradientSpan(item.getGamename(), Color.parseColor("#FFF69E"), Color.parseColor("#B58450")));
			 helper.setText(R.id.gift_content,item.getCard_context());
			 // Registers the claim button as a child click, which reaches the onItemChildClick
			 // listener set in onCreate.
			 helper.addOnClickListener(R.id.sure);
		}
	}
}
