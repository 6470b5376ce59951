/*
 * Shows the shops that have offers in one offer category, loaded from a server, and lets the user
 * switch category through a searchable popup. onCreate builds a request from the stored school id
 * and AppConstant.Offer_Category_Id, shows a blocking progress dialog and calls SyncMethod_shop.
 * That method fetches on a background thread and passes the response to a Handler, which rebuilds
 * shop_list and a new ShopListAdapter. Choosing a category in the popup writes the category back
 * into AppConstant and sends the same request again. Tapping a shop copies its id, name and image
 * into static AppConstant fields before ShopOffersDetailList opens, so those fields carry state
 * between screens.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class OffersCatShop_list extends Activity {
    Context mcontext;
    GetAllStuff all_stuff;
    ProgressDialog loading;
    SettingsApp mSettings;
    LinearLayout btn_back;
    ListView list_shops;
    JSONArray json_array = new JSONArray();
    JSONObject js_obj = new JSONObject();
    TextView no_records,txt_cat_name;
    public ArrayList<OfferShopListGetSet> shop_list;
    ShopListAdapter shopadapter;
    CategoryAdapter2 adapter;
    ImageLoader loader_async;
    DisplayImageOptions options,options_cat;
    ImageLoaderConfiguration config;
    File cacheDir;
    /**
     * Static list of id/name pairs shown in the category popup; DailogCategory replaces it on each
     * call, and the popup's filter mutates it in place.
     */
    public  static ArrayList<OfferCategoriesGetSet2> list_data2 = new ArrayList<OfferCategoriesGetSet2>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offerscat_shop_list);
        mcontext = this;
        all_stuff = new GetAllStuff();
        mSettings = new SettingsApp(mcontext);
        loading = new ProgressDialog(mcontext);
        btn_back = (LinearLayout) findViewById(R.id.ll_back);
        list_shops = (ListView) findViewById(R.id.list_shops);
        no_records = (TextView) findViewById(R.id.no_records);
        txt_cat_name = (TextView) findViewById(R.id.txt_cat_name);
        txt_cat_name.setText(AppConstant.Offer_Category_Name);

        // ImageLoader is a process-wide singleton, so this configuration is set on the instance
        // that both adapters below use through loader_async. The LRU memory cache holds 2 * 1024 *
        // 1024 = 2,097,152 bytes, and the disc cache lives in the app's cache directory with a 50
        // MiB size and a 100-file setting.
        cacheDir = StorageUtils.getCacheDirectory(mcontext);
        config = new ImageLoaderConfiguration.Builder(
                mcontext)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(mcontext))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
        loader_async = ImageLoader.getInstance();
        // DISPLAY IMAGE FROM URI ----------
        options = new DisplayImageOptions.Builder().
                showImageOnFail(R.drawable.shop_banner)
                .showImageForEmptyUri(R.drawable.shop_banner)
                .showImageOnLoading(R.drawable.shop_banner).cacheOnDisk(true)
                .cacheInMemory(false).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Category icons use the pro1white placeholder and, unlike banners, are cached both in
        // memory and on disc.
        options_cat = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.pro1white)
                .showImageForEmptyUri(R.drawable.pro1white).showImageOnLoading(R.drawable.pro1white)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory().cacheOnDisc().build();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the category title opens the category popup, which can change the category and
        // reload the list.
        txt_cat_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DailogCategory(mcontext);
            }
        });

        // The request is a JSON array holding one object, appended directly to the shops URL. For
        // school "12" and category "3" the text added is [{"school_id":"12","category_id":"3"}].
        try {
            // A missing school id is sent as an empty string.
            SharedPreferences prefs_almacena = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            String offer_school_id = prefs_almacena.getString("offer_school_id", "");
            all_stuff.Get_Both_id(mcontext);
            json_array = new JSONArray();
            js_obj = new JSONObject();
            js_obj.put("school_id", offer_school_id);
            js_obj.put("category_id", AppConstant.Offer_Category_Id);
            json_array.put(js_obj);
            String url_call = mSettings.getShopsUrl() + json_array.toString();
            if (all_stuff.isNetworkAvailable(mcontext)) {
                // The dialog cannot be dismissed by touch or back, so only the loading.cancel()
                // calls inside SyncMethod_shop close it.
                loading.setMessage("\tLoading...");
                loading.setCanceledOnTouchOutside(false);
                loading.setCancelable(false);
                loading.show();
                SyncMethod_shop(url_call);
            } else {
                all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The position indexes shop_list, which the response handler replaces together with the
        // adapter, so the tapped row and the list entry match.
        list_shops.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                AppConstant.Shop_Id = shop_list.get(position).getshop_id();
                AppConstant.Shop_Name = shop_list.get(position).getshop_name();
                AppConstant.Shop_Image = shop_list.get(position).getshop_image();
                startActivity(new Intent(mcontext, ShopOffersDetailList.class));
            }
        });
    }

    /**
     * Builds a new popup on every call. AppConstant.list_data is copied into a fresh list_data2,
     * so filtering clears and refills that copy and leaves AppConstant.list_data as it was.
     */
    public void DailogCategory(final Context mcontext) {
        try {
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.offercatlist_popup);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The popup spans the full screen width, and its height wraps its content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            ListView listview_name = (ListView)dialog.findViewById(R.id.list_view_popup);
            final EditText inputSearch = (EditText)dialog.findViewById(R.id.inputSearch);
            list_data2 = new ArrayList<OfferCategoriesGetSet2>();
            for (int i = 0; i < AppConstant.list_data.size(); i++) {
                list_data2.add(new OfferCategoriesGetSet2(AppConstant.list_data.get(i).getCat_id(), AppConstant.list_data.get(i).getCat_name()));
            }
            adapter = new CategoryAdapter2(mcontext, list_data2);
            listview_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Each keystroke lowercases the whole field with the default locale and refilters the
            // adapter. An empty field restores every category.
            inputSearch.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence cs, int arg1, int arg2,int arg3) {
                    String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filter(text);
                }
                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
                }
                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });
            // The id and name are read from the tapped row's own text views, which getView filled
            // from the filtered list. The choice therefore matches the row shown even after
            // filtering has shifted positions.
            listview_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                    TextView txt_name = (TextView) view.findViewById(R.id.txt_cat_name);
                    TextView txt_id = (TextView) view.findViewById(R.id.txt_cat_id);
                    String o_cname = txt_name.getText().toString();
                    String o_cid = txt_id.getText().toString();
                    AppConstant.Offer_Category_Id = o_cid;
                    AppConstant.Offer_Category_Name = o_cname;
                    txt_cat_name.setText(o_cname);
                    dialog.dismiss();
                    // Repeats the request from onCreate with the newly chosen category. The
                    // progress dialog is only shown when the network check passes.
                    try {
                        SharedPreferences prefs_almacena = mcontext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        String offer_school_id = prefs_almacena.getString("offer_school_id", "");
                        all_stuff.Get_Both_id(mcontext);
                        json_array = new JSONArray();
                        js_obj = new JSONObject();
                        js_obj.put("school_id", offer_school_id);
                        js_obj.put("category_id", AppConstant.Offer_Category_Id);
                        json_array.put(js_obj);
                        String url_call = mSettings.getShopsUrl() + json_array.toString();
                        if (all_stuff.isNetworkAvailable(mcontext)) {
                            loading.setMessage("\tLoading...");
                            loading.setCanceledOnTouchOutside(false);
                            loading.setCancelable(false);
                            loading.show();
                            SyncMethod_shop(url_call);
                        } else {
                            all_stuff.DailogShow("Error!", "The Internet connection appears to be offline.", mcontext);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs the HTTP fetch on a new thread so the UI thread does not block. The result comes back
     * through handler11, which is created as the Runnable is built, on the thread that calls this
     * method.
     */
    public void SyncMethod_shop(final String GetUrl) {
        Thread background = new Thread(new Runnable() {
            public void run() {
                try {
                    String url = GetUrl;
                    url = url.trim();
                    Log.e("curri", "" + url);
                    // fetchResult returns the raw response body as a string, and threadMsg decides
                    // whether anything is posted to the UI.
                    String SetServerString = all_stuff.fetchResult(url);
                    threadMsg(SetServerString);
                } catch (Throwable t) {
                    loading.cancel();
                    Log.i("Animation", "Thread  exception " + t);
                }
            }
            private void threadMsg(String msg) {

                // Only a non-empty response is posted to the UI thread. An empty string posts
                // nothing and cancels the loading dialog here; the list stays as it was.
                if (!msg.equals(null) && !msg.equals("")) {
                    // The response travels to the handler in a Bundle under the key "message",
                    // which handleMessage reads back.
                    Message msgObj = handler11.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler11.sendMessage(msgObj);
                } else {
                    loading.cancel();
                }
            }
            // Handler() binds to the Looper of the thread that builds it. onCreate and the popup's
            // click listener both call SyncMethod_shop on the UI thread, so handleMessage can
            // touch views.
            private final Handler handler11 = new Handler() {
                public void handleMessage(Message msg) {
                    // The server uses three response forms. "0" means no shops and shows an empty
                    // list with the no-records text. "2" leaves the screen unchanged, apart from
                    // the dialog being closed. Anything else is parsed as a JSON array of shops.
                    String aResponse = msg.getData().getString("message");
                    loading.cancel();
                    try {
                        // A fresh empty list and adapter are installed, so rows from an earlier
                        // category disappear and row clicks index the empty shop_list.
                        if (aResponse.equalsIgnoreCase("0")) {
                            shop_list = new ArrayList<OfferShopListGetSet>();
                            shopadapter = new ShopListAdapter(mcontext, shop_list);
                            list_shops.setAdapter(shopadapter);
                            shopadapter.notifyDataSetChanged();
                            no_records.setVisibility(View.VISIBLE);
                        } else if (aResponse.equalsIgnoreCase("2")) {

                        } else {
                            // The no-records text is hidden before parsing. If parsing then
                            // throws, it stays hidden and the previous adapter and list remain.
                            no_records.setVisibility(View.GONE);
                            JSONArray get_result = new JSONArray(aResponse);
                            shop_list = new ArrayList<OfferShopListGetSet>();
                            // Each element must contain store_id, store_name and store_banner. For
                            // [{"store_id":"5","store_name":"A","store_banner":"b.jpg"}] one row
                            // is added. A missing key throws and aborts the whole list.
                            for (int c = 0; c < get_result.length(); c++) {
                                shop_list.add(new OfferShopListGetSet(
                                        get_result.getJSONObject(c).getString("store_id"),
                                        get_result.getJSONObject(c).getString("store_name"),
                                        get_result.getJSONObject(c).getString("store_banner")
                                ));
                            }
                            shopadapter = new ShopListAdapter(mcontext, shop_list);
                            list_shops.setAdapter(shopadapter);
                            shopadapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        });
        background.start();
    }

    /**
     * Adapter for shop rows with a name and a banner image, backed by the shop_list instance
     * passed in.
     */
    public class ShopListAdapter extends ArrayAdapter<OfferShopListGetSet> {
        Intent msg;
        Context context;
        ArrayList<OfferShopListGetSet> shops;
        private LayoutInflater mInflater;
        public ShopListAdapter(Context context, ArrayList<OfferShopListGetSet> shops) {
            super(context, R.layout.offerscatshop_list_row, shops);
            this.context = context;
            this.shops = shops;
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            // A newly inflated row gets a ViewHolder stored in its tag. A recycled row already
            // carries one, so getTag below always finds a holder.
            if(convertView == null) {
                rowView = this.mInflater.inflate(R.layout.offerscatshop_list_row, parent, false);
                setViewHolder(rowView);
            } else {
                rowView = convertView;
            }

            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {
                vh.txt_shop_name.setText(shops.get(position).getshop_name());
                // An empty banner name skips the network load and uses the bundled banner as
                // background; the empty URI also drops the banner a recycled row still shows.
                if (shops.get(position).getshop_image().equalsIgnoreCase("")) {
                    vh.fl_banner.setBackgroundResource(R.drawable.shop_banner);
                    loader_async.displayImage("", vh.fl_banner, options);
                } else {
                    // The banner URL is the banner base URL plus the file name, so "b.jpg" becomes
                    // getShopBannerUrl() + "b.jpg".
                    String img_url = mSettings.getShopBannerUrl() + shops.get(position).getshop_image();
                    loader_async.displayImage(img_url, vh.fl_banner, options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        private class ViewHolder {
            public TextView txt_shop_name;
            public ImageView fl_banner;
        }
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.txt_shop_name = (TextView) rowView.findViewById(R.id.txt_shop_name);
            vh.fl_banner = (ImageView) rowView.findViewById(R.id.fl_banner);
            rowView.setTag(vh);
        }
    }

    /**
     * Items is the list the ArrayAdapter displays, and filter rewrites it. arraylist is a full
     * copy taken at construction, which filter uses to rebuild Items.
     */
    public class CategoryAdapter2 extends ArrayAdapter<OfferCategoriesGetSet2> {
        Intent msg;
        Context context;
        ArrayList<OfferCategoriesGetSet2> Items;
        private LayoutInflater mInflater;
        private ArrayList<OfferCategoriesGetSet2> arraylist;

        public CategoryAdapter2(Context context, ArrayList<OfferCategoriesGetSet2> Items) {
            super(context, R.layout.offerscatlist_popup_row, Items);
            this.context = context;
            this.Items = Items;
            this.arraylist = new ArrayList<OfferCategoriesGetSet2>();
            // The copy must be taken here, before any filtering, because filter clears Items and
            // refills it only from arraylist.
            this.arraylist.addAll(Items);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.offerscatlist_popup_row, parent, false);
                setViewHolder(rowView);
            } else {
                rowView = convertView;

            }
            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {
                vh.txt_cat_name.setText(Items.get(position).getCat_name());
                // The category id is written into a view so that the popup's click listener can
                // read it back from the tapped row.
                vh.txt_cat_id.setText(Items.get(position).getCat_id());
                // The icon URL is the white-icon base URL, the category id and ".png", so id "7"
                // gives getCategoryimageUrlWhite() + "7.png".
                String img_url = mSettings.getCategoryimageUrlWhite()+Items.get(position).getCat_id()+".png";
                loader_async.displayImage(img_url, vh.imageicon_white, options_cat);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
        private class ViewHolder {
            public ImageView imageicon_white;
            public TextView txt_cat_name,txt_cat_id;
        }
        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.txt_cat_name = (TextView) rowView.findViewById(R.id.txt_cat_name);
            vh.txt_cat_id = (TextView) rowView.findViewById(R.id.txt_cat_id);
            vh.imageicon_white = (ImageView) rowView.findViewById(R.id.imageicon_white);
            rowView.setTag(vh);
        }
        // Filters the items by category name
        public void filter(String charText) {
            // Matching is a case-insensitive substring test on the name, and matches keep the
            // order they had in arraylist. For "sp", a name "Sports" is kept because "sports"
            // contains "sp".
            charText = charText.toLowerCase(Locale.getDefault());
            Items.clear();
            if (charText.length() == 0) {
                Items.addAll(arraylist);
            } else {
                for (OfferCategoriesGetSet2 wp : arraylist) {
                    if (wp.getCat_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        Items.add(wp);
                    }
                }
            }
            // Items is the list the ArrayAdapter was built on, so this refresh redraws the popup
            // with the filtered rows.
            notifyDataSetChanged();
        }
    }
}
