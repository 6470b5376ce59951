/*
 * Shows a student's extra-curricular events for a chosen range of months, inside a side menu
 * drawer and a bottom tab bar. Month choices come from a stored calendar-year JSON list, which
 * seeds both the "from" and "to" pickers and fills the month dialog. Each fetch, on start and on
 * the go button, packs the school, student and class ids plus both months into a one-element JSON
 * array, appends it to the listing URL and runs it on a background thread. A Handler made on the
 * calling thread receives the reply and rebuilds the event list or shows the no-records view. The
 * from/to list positions and their "year-month" strings are shared state, written by the month
 * dialog and read by the go button.
 */
package com.nordedex.ashokauniversal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.GetSet.ExtraCurriGetSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraCurriScreen extends Act_TabBar {

    Context mcontext;
    Act_TabBar atb;
    GetAllStuff all_stuff;
    SettingsApp mSettings;
    ProgressDialog loading;

    /**
     * The drawer is attached in onCreate with its menu at the END edge, and the screen's content
     * layout is set through it rather than through setContentView.
     */
    private MenuDrawer mMenuDrawer;
    private MenuDrawer right;
    private static final String STATE_MENUDRAWER = "net.simonvt.menudrawer.samples.WindowSample.menuDrawer";
    /**
     * Key used in onCreate to read mActiveViewId back from a saved instance state.
     */
    private static final String STATE_ACTIVE_VIEW_ID = "net.simonvt.menudrawer.samples.WindowSample.activeViewId";
    private int mActiveViewId;

    ImageView menuclick,go_btn;
    LinearLayout top_ll,ll_from,ll_to;
    TextView no_records,to_date,from_date;
    ListView listView;
    ExtraCurriAdapter adapter;

    /**
     * Rows of the event list; each reply that is handled builds a new list and hands it to a new
     * adapter instead of clearing this one.
     */
    ArrayList<ExtraCurriGetSet> list_data = new ArrayList<ExtraCurriGetSet>();
    String url_call;
    ArrayList<String> persentage_list = new ArrayList<String>();
    String month_Adapter[]={"January","February","March","April","May","June","July","August","September","October","November","December"};

    String monthe[] = {"January","February","March","April","May","June","July","August","September","October","November","December"};
    String monthe1[] = {"June","July","August","September","October","November","December","January","February","March","April","May"};
    String to_monthe[] = {"January","February","March","April","May","June","July","August","September","October","November","December"};
    String to_monthe1[] = {"January","February","March","April","May"};
    /**
     * Adapter of the month dialog, replaced each time the dialog opens.
     */
    FromMonthAdapter from_month;
    ArrayList<String> month_all = new ArrayList<String>();

    ArrayList<String> month_selection = new ArrayList<String>();
    String percen[] = {"80%","90%","55%","80%","90%","55%","80%","90%","55%","80%","90%","55%"};

    /**
     * Current month as Calendar gives it, zero-based, so January is 0.
     */
    int currentMonth_1=0;
    /**
     * The same month made one-based and padded to two digits, matched against the "month" field of
     * calendar entries.
     */
    String currentMonth = "0";
    int currentYear = 0;
    /**
     * Set to 1 when the month dialog edits the start month and to 2 when it edits the end month.
     */
    int selection_month = 0;
    /**
     * Start of the requested range as "year-month" taken from a calendar entry, sent as fromDate.
     */
    String selected_mon = "";
    /**
     * End of the range, sent as toDate; it stays empty if no calendar entry matches the current
     * year and month.
     */
    String to_month = "";

    /**
     * Indexes into from_monthdata of the chosen start and end entries; the go button rejects a
     * range whose start index is past its end index.
     */
    int position_from = 0;
    int position_to = 0;

    /**
     * Request payload, rebuilt before each fetch.
     */
    JSONArray json_array = new JSONArray();
    JSONObject js_obj = new JSONObject();

    /**
     * Calendar entries in the order the stored JSON lists them; indexes into this list are the
     * positions both month pickers use.
     */
    ArrayList<FromMonthData> from_monthdata = new ArrayList<FromMonthData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mcontext = this;
        // Only the active view id is restored; the from/to selections are rebuilt from the
        // calendar list on every create.
        if (savedInstanceState != null) {
            mActiveViewId = savedInstanceState.getInt(STATE_ACTIVE_VIEW_ID);
        }

        final int width = getWindowManager().getDefaultDisplay().getWidth();

        // Two thirds of the screen width, used as the menu width on tablets; a 1200-pixel-wide
        // screen gives 1200 - 400 = 800.
        final int finalwidth = width - (width/3);

        mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND,Position.END);

        mMenuDrawer.setContentView(R.layout.extracurriscreen);
        mMenuDrawer.setMenuView(R.layout.drawer_layout);

        all_stuff = new GetAllStuff();
        atb = new Act_TabBar();
        // Sets up the bottom bar; it is called again on each menu click before the drawer toggles.
        initialize_Controls();

        mSettings = new SettingsApp(mcontext);



        if(all_stuff.isTablet(mcontext))
        {

            // narrower menu on tablets
            mMenuDrawer.setMenuSize(finalwidth);

        }

        // code for loading...
        loading = new ProgressDialog(mcontext);

        top_ll = (LinearLayout) findViewById(R.id.top_ll);
        no_records = (TextView) findViewById(R.id.no_records);
        from_date = (TextView) findViewById(R.id.from_date);
        to_date = (TextView) findViewById(R.id.to_date);

        ll_from = (LinearLayout) findViewById(R.id.ll_from);
        ll_to = (LinearLayout) findViewById(R.id.ll_to);

        go_btn = (ImageView) findViewById(R.id.go_btn);

        listView = (ListView) findViewById(R.id.list_data);

        menuclick=(ImageView)findViewById(R.id.menuclick);

        // code for menu click...
        menuclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initialize_Controls();

                mMenuDrawer.toggleMenu();
            }
        });



        // Year and month are read once here, so the default end month is fixed at the moment the
        // screen is created.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth_1=Calendar.getInstance().get(Calendar.MONTH);

        // Calendar.MONTH is zero-based, so one is added before padding: March yields 2, then 3,
        // then "03".
        currentMonth = pad(currentMonth_1+1);


        try
        {
            // Read as a JSON array of objects with string fields value (the label shown), year and
            // month; a missing field throws and stops the loop, keeping the entries read so far.
            String cal_year = all_stuff.Get_CalYear(mcontext);
            JSONArray calyear = new JSONArray(cal_year);
            for(int i=0; i < calyear.length(); i++)
            {
                from_monthdata.add(new FromMonthData(calyear.getJSONObject(i)
                        .getString("value"), calyear.getJSONObject(i)
                        .getString("year"), calyear.getJSONObject(i)
                        .getString("month")));

                // Year and month must match as strings, so the stored month must also be two
                // digits to match; if several entries match, the last one wins. If none match,
                // to_date keeps its layout text, to_month stays empty and position_to stays 0.
                if(calyear.getJSONObject(i).getString("year").equalsIgnoreCase(currentYear+"") && calyear.getJSONObject(i).getString("month").equalsIgnoreCase(currentMonth))
                {
                    to_date.setText(calyear.getJSONObject(i).getString("value"));
                    to_month = calyear.getJSONObject(i).getString("year")+"-"+calyear.getJSONObject(i)
                            .getString("month");
                    position_to = i;
                }
            }

            // The start defaults to the first entry; with an empty calendar list get(0) throws,
            // the catch below takes it, and selected_mon stays empty.
            selected_mon =  from_monthdata.get(0).getYear()+"-"+ from_monthdata.get(0).getMonth_No();
            from_date.setText(from_monthdata.get(0).getMonth_Name());
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }

        // The start picker begins at index 0, the same entry chosen as the default above.
        position_from = 0;

        ll_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selection_month = 1;
                DailogFromMonth(mcontext,selection_month);
            }
        });

        ll_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selection_month = 2;
                DailogFromMonth(mcontext,selection_month);

            }
        });

        // month_all gets the twelve month names in calendar order.
        for(int m = 0; m< monthe.length ; m++)
        {
            month_all.add(monthe[m]);
        }

        go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                try
                {
                    // The range is checked by list position, not by comparing year and month
                    // values: a start at index 3 and an end at index 1 shows the error and sends
                    // nothing. With the end left at its fallback index 0, any start other than the
                    // first entry is rejected.
                    if(position_from > position_to)
                    {
                        all_stuff.DailogShow("Error!", "Invalid Selection", mcontext);
                    }
                    else
                    {


                        // json_array.put appends, so a new array is needed each time, or repeated
                        // taps would send several objects in one request.
                        json_array = new JSONArray();
                        js_obj = new JSONObject();

                        js_obj.put("school_id", AppConstant.School_id);
                        js_obj.put("student_id", AppConstant.Student_id);
                        js_obj.put("class_id", AppConstant.Class_id);
                        js_obj.put("fromDate",selected_mon);
                        js_obj.put("toDate",to_month);

                        json_array.put(js_obj);

                        // The JSON text is appended to the listing URL as it is; SyncMethod only
                        // trims it before fetching.
                        url_call = mSettings.getExtraCurriListing() + json_array.toString();

                        if (all_stuff.isNetworkAvailable(mcontext)) {
                            // The dialog cannot be dismissed by the user. It is closed only by
                            // SyncMethod, when a reply is handled, when it is empty or when the
                            // fetch throws.
                            loading.setMessage("\tLoading...");
                            loading.setCanceledOnTouchOutside(false);
                            loading.setCancelable(false);
                            loading.show();
                            SyncMethod(url_call);
                        }
                        else
                        {
                            all_stuff.DailogShow("Error!","The Internet connection appears to be offline.", mcontext);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // calling url....
        try
        {
            // Called before AppConstant's ids are read for the first fetch; the go button later
            // reads the same AppConstant fields without making this call again.
            all_stuff.Get_Both_id(mcontext);
            json_array = new JSONArray();
            js_obj = new JSONObject();

            js_obj.put("school_id", AppConstant.School_id);
            js_obj.put("student_id", AppConstant.Student_id);
            js_obj.put("class_id", AppConstant.Class_id);
            js_obj.put("fromDate",selected_mon);
            js_obj.put("toDate",to_month);

            json_array.put(js_obj);

            url_call = mSettings.getExtraCurriListing() + json_array.toString();

            if (all_stuff.isNetworkAvailable(mcontext)) {
                loading.setMessage("\tLoading...");
                loading.setCanceledOnTouchOutside(false);
                loading.setCancelable(false);
                loading.show();
                SyncMethod(url_call);
            }
            else
            {
                all_stuff.DailogShow("Error!","The Internet connection appears to be offline.", mcontext);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Row taps are accepted but do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            }
        });


        // code for bubble count......
        try
        {
            JSONArray final_send1 = new JSONArray();
            JSONObject final_obj1 = new JSONObject();

            // The parent id comes from the "id" field of the stored login JSON; if that data is
            // missing or malformed, the catch below skips the bubble count request, and the event
            // fetch started above is not affected.
            JSONObject dashlogin1 = new JSONObject(all_stuff.Get_LoginData(mcontext));

            String parent_id_count = dashlogin1.getString("id");

            all_stuff.Get_Both_id(mcontext);


            final_obj1.put("school_id", AppConstant.School_id);
            final_obj1.put("parent_id", parent_id_count);
            final_obj1.put("student_id", AppConstant.Student_id);

            final_send1.put(final_obj1);

            String url_bubble = mSettings.getBubbleCount();
            all_stuff.SyncMethodBubbleCount(mcontext, final_send1, url_bubble);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Passes 13 to the tab bar's set-up; called from onCreate and before every drawer toggle.
     */
    private void initialize_Controls() {

        super.initialize_Bottombar(13);


    }




    /**
     * Opens a picker over from_monthdata: selected 1 edits the start month and 2 the end month;
     * any other value still lists the months, sets no title and saves a tap as the end month.
     */
    public void DailogFromMonth(final Context mcontext,final int selected)
    {

        try
        {
            final Dialog dialog = new Dialog(mcontext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.month_layout);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView title_one = (TextView)dialog.findViewById(R.id.title_lbl);

            TextView cancellbl = (TextView) dialog.findViewById(R.id.cancelbtn);
            cancellbl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

            ListView listview_mon = (ListView)dialog.findViewById(R.id.listView1);

            // A new adapter over the shared list is built each time the dialog opens, so it always
            // shows the current calendar entries.
            from_month = new FromMonthAdapter(mcontext, from_monthdata);
            listview_mon.setAdapter(from_month);
            from_month.notifyDataSetChanged();

            if(selected == 1)
            {
                title_one.setText("Select Month From");
                // Scrolls the list to the current start choice so it is in view when the dialog
                // opens.
                listview_mon.setSelection(position_from);

            }else if(selected == 2)
            {
                title_one.setText("Select Month To");
                listview_mon.setSelection(position_to);
            }

            listview_mon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if(selected == 1)
                    {
                        // Both the index and the "year-month" string are stored, so the go
                        // button's range check and the request body stay in step.
                        position_from = position;

                        selected_mon =  from_monthdata.get(position).getYear()+"-"+ from_monthdata.get(position).getMonth_No();
                        from_date.setText(from_monthdata.get(position).getMonth_Name());

                    }else
                    {
                        position_to = position;

                        to_month =  from_monthdata.get(position).getYear()+"-"+ from_monthdata.get(position).getMonth_No();
                        to_date.setText(from_monthdata.get(position).getMonth_Name());
                    }

                    // The dialog closes after a choice; nothing is fetched until the go button is
                    // pressed.
                    dialog.cancel();
                }
            });
            dialog.show();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }




    /**
     * Fetches GetUrl on a new thread and passes the reply to handler11 on the caller's thread.
     * Each call starts its own thread, so overlapping calls can finish in any order, and the last
     * reply handled sets the list.
     */
    public void SyncMethod(final String GetUrl) {

        // handler11 is a field of this Runnable, so it is built here on the thread calling
        // SyncMethod; both callers run on the UI thread, so the Handler is tied to its Looper and
        // may update views.
        Thread background = new Thread(new Runnable() {

            // After call for background.start this run method call
            public void run() {
                try {

                    // Fetching data from server
                    String url = GetUrl;
                    url = url.trim();

                    String SetServerString = "";


                    Log.e("curri", "" + url);

                    // fetchResult runs on this background thread; whatever it returns, empty text
                    // included, is passed to threadMsg.
                    SetServerString = all_stuff.fetchResult(url);

                    threadMsg(SetServerString);

                } catch (Throwable t) {
                    loading.cancel();
                    Log.i("Animation", "Thread  exception " + t);
                }
            }

            private void threadMsg(String msg) {

                // Only a non-empty response is handed to the main thread; an empty one cancels the
                // loading dialog and the list keeps its contents. An exception thrown here is
                // caught in run(), which cancels the loading dialog.
                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler11.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler11.sendMessage(msgObj);
                }
                else
                {
                    loading.cancel();
                }
            }

            // Define the Handler that receives messages from the thread and updates
            // the list
            private final Handler handler11 = new Handler() {

                // Runs on the thread that built handler11. The dialog is cancelled first, so it
                // closes even if parsing below fails.
                public void handleMessage(Message msg) {
                    String aResponse = msg.getData().getString("message");

                    loading.cancel();

                    try {
                        // The list is swapped for an empty one, so rows from an earlier range
                        // disappear.
                        if (aResponse.equalsIgnoreCase("0"))// 0 means no records
                        {
                            list_data = new ArrayList<ExtraCurriGetSet>();
                            adapter = new ExtraCurriAdapter(mcontext, list_data);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            top_ll.setVisibility(View.GONE);
                            no_records.setVisibility(View.VISIBLE);
                        }
                        else if (!aResponse.equalsIgnoreCase("2"))
                        {
                            top_ll.setVisibility(View.VISIBLE);
                            no_records.setVisibility(View.GONE);

                            // A reply that is not a JSON array throws here and is caught below; by
                            // then top_ll is already visible, and the previous adapter stays on
                            // the list.
                            JSONArray get_result = new JSONArray(aResponse);
                            list_data = new ArrayList<ExtraCurriGetSet>();

                            for(int c = 0; c< get_result.length(); c++)
                            {
                                // Each object needs title, event_date in yyyy-MM-dd form and
                                // is_participation; a missing key throws, and no new adapter is
                                // set for this reply.
                                list_data.add(new ExtraCurriGetSet(get_result.getJSONObject(c).getString("title"),
                                        changeDateFormat(get_result.getJSONObject(c).getString("event_date")),
                                        get_result.getJSONObject(c).getString("is_participation")));
                            }

                            adapter = new ExtraCurriAdapter(mcontext, list_data);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }

                    } catch (Exception ex)

                    {
                        ex.printStackTrace();
                    }

                }
            };
        });

        // Start thread
        background.start();
    }


    /**
     * Event list adapter that draws each ExtraCurriGetSet into extracurri_list_row, reusing rows
     * through a ViewHolder kept as the view's tag.
     */
    public class ExtraCurriAdapter extends ArrayAdapter<ExtraCurriGetSet> {

        Context context;
        Intent msg;

        private LayoutInflater mInflater;
        ArrayList<ExtraCurriGetSet> Items;

        public ExtraCurriAdapter(Context context, ArrayList<ExtraCurriGetSet> Items) {
            super(context, R.layout.extracurri_list_row, Items);

            this.context = context;
            this.Items = Items;

            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // A row is inflated and given its holder only when there is no view to recycle, so
            // every view reaching getTag below carries a ViewHolder.
            if (rowView == null) {

                rowView = mInflater.inflate(R.layout.extracurri_list_row, parent, false);
                setViewHolder(rowView);
            }

            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {
                // Titles are parsed as HTML, so markup in a title is rendered rather than shown as
                // text.
                vh.header_title.setText(Html.fromHtml(Items.get(position).getTitle()));
                vh.date_show.setText(Items.get(position).getShowDate());
                // Only "0", in any case, shows the no_p image; every other value, including empty,
                // shows yes_p. getResources is the enclosing activity's.
                if(Items.get(position).getPshow().equalsIgnoreCase("0"))
                {
                    vh.yes_no_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_p));
                }
                else
                {
                    vh.yes_no_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.yes_p));
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

        private class ViewHolder {
            public TextView header_title,date_show;
            public ImageView yes_no_img;
        }


        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.header_title = (TextView) rowView.findViewById(R.id.title_txt);
            vh.date_show = (TextView) rowView.findViewById(R.id.date_show);
            vh.yes_no_img = (ImageView) rowView.findViewById(R.id.yes_no_img);

            rowView.setTag(vh);
        }

    }

    /**
     * Month picker adapter that reads Items directly by position; the dialog's click handler
     * likewise indexes from_monthdata by position.
     */
    public class FromMonthAdapter extends BaseAdapter {

        Context context;
        Intent msg;

        private LayoutInflater mInflater;
        ArrayList<FromMonthData> Items;

        public FromMonthAdapter(Context context, ArrayList<FromMonthData> Items) {

            this.context = context;
            this.Items = Items;

            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The row count is the number of calendar entries; with none, the dialog opens with an
         * empty list.
         */
        @SuppressLint("NewApi")
        @Override
        public int getCount() {
            return Items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            if (rowView == null) {

                rowView = mInflater.inflate(R.layout.month_list_row, parent, false);
                setViewHolder(rowView);
            }

            ViewHolder vh = (ViewHolder) rowView.getTag();
            try {
                // Each row shows the entry's label, the "value" field of the calendar JSON.
                vh.header_title.setText(Items.get(position).getMonth_Name());
            }catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

        private class ViewHolder {
            public TextView header_title;
            public ImageView icon;
        }


        private void setViewHolder(View rowView) {
            ViewHolder vh = new ViewHolder();
            vh.header_title = (TextView) rowView.findViewById(R.id.subject_txt);
            vh.icon = (ImageView) rowView.findViewById(R.id.icon);
            rowView.setTag(vh);
        }

    }


    /**
     * Reformats a date from the yyyy-MM-dd pattern to dd MMM yyyy, that is day, short month name
     * and year, and returns an empty string if parsing fails. Both formats use the default locale,
     * so the month abbreviation follows the device language.
     */
    public String changeDateFormat(String oldDate)
    {
        String newDate = "";


        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");


        try {
            Date date = date_format.parse(oldDate);
            SimpleDateFormat date_format1 = new SimpleDateFormat("dd MMM yyyy");
            newDate = date_format1.format(date);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return newDate;
    }

    /**
     * Pads to two digits: 7 gives "07" and 11 gives "11"; values of 10 or more come back
     * unchanged.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }


    /**
     * The default back handling runs first; the dashboard is then started and this screen is
     * finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // With CLEAR_TOP, if a dashboard is already in this task's back stack, the activities
        // above it are closed.
        Intent i = new Intent(ExtraCurriScreen.this, DashboardScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
