/*
 * Supplies offer tiles to a StaggeredGridView from a list of AppDetail rows filled by
 * DashboardTask. The constructor reads the Android ID and starts loading page 0, and each
 * loadOffers call appends another page to offers. getView binds a new or recycled row, colours app
 * offers by install state, labels each row by category and attaches an OfferClickListener2
 * carrying the row and its position. showDialog builds the dialog that DialogDismissListener
 * closes. Fields such as appInstalled, dialog, currentPage and skippedCount are shared with those
 * classes.
 */
package com.torvoto;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoto.util.ImageLoader;

import java.util.ArrayList;

public class OfferAdapter extends BaseAdapter {

    /**
     * A raw list of AppDetail: DashboardTask appends to it and getView casts each element back.
     */
    ArrayList offers = new ArrayList();

    Context context;

    /**
     * statusLayout and statusIcon point at the views of the row most recently bound in getView and
     * are reassigned on every call.
     */
    LinearLayout statusLayout;
    ImageView statusIcon;
    StaggeredGridView gridView;
    private View dialogButton;

    /**
     * A scratch flag written by getView and OfferClickListener2 just before each of them reads it.
     */
    boolean appInstalled;
    /**
     * Holds the dialog most recently shown; DialogDismissListener dismisses whichever dialog is
     * here when its button is clicked.
     */
    Dialog dialog;
    private TextView dialogTitle;
    private TextView dialogMessage;

    private LinearLayout parentLayout;

    /**
     * Set to the raw string from each response's total_app_count.
     */
    public String totalAppCount;

    String userId;
    String country;
    String macAddress;
    FragmentManager fragmentManager;

    /**
     * Endpoint paths such as "/Dashboard/" are appended to this base.
     */
    String baseUrl = "https://offers.example/index.php/Api";
    /**
     * Counts installed, non-retention app offers that DashboardTask dropped, summed across pages.
     */
    int skippedCount = 0;

    String androidId;
    /**
     * Holds the start value of the latest request, as set by DashboardTask.
     */
    int currentPage;

    public OfferAdapter(Context con, Application application,
                        FragmentManager fragmentManager, StaggeredGridView gridView) {

        this.fragmentManager = fragmentManager;

        context = con;

        androidId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // This only starts the background request; rows arrive later in DashboardTask's
        // onPostExecute, which also reads gridView.
        loadOffers(0);

        imageLoader = new ImageLoader(context);

        this.gridView = gridView;

    }

    boolean isAppInstalled(String uri) {

        PackageManager pm = context.getPackageManager();

        boolean app_installed;

		try

		{

			// getPackageInfo throws NameNotFoundException when no package has this name, and that
			// case maps to false.
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);

			app_installed = true;

		} catch (PackageManager.NameNotFoundException e) {

			app_installed = false;

		}

        return app_installed;

    }

    public void loadOffers(int page) {

        SharedPreferences sp = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        // userId and macAddress are stored in fields because requestDashboard reads
        // adapter.macAddress and the click listener reads userId; a missing key gives "".
        userId = sp.getString("UserID", "");
        macAddress = sp.getString("user_mac_addr", "");
        country = sp.getString("Country", "");
        // Arguments are user id, start, limit 25, country and MAC. The page number itself is sent
        // as start, so loadOffers(1) sends start:1 with limit:25.
        new DashboardTask(this).execute(new String[]{userId, page + "", "25", country, macAddress});

    }

    @SuppressWarnings("deprecation")
    public void showDialog(String title, String msg) {

        // Each call replaces the previous dialog object held in the field.
        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_dialog_green);

        // Colour 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogTitle = (TextView) dialog.findViewById(R.id.textView1);

        dialogMessage = (TextView) dialog.findViewById(R.id.textView2);

        dialogButton = (Button) dialog.findViewById(R.id.button2);

        dialogMessage.setText(msg);

        dialogTitle.setText(title);

        dialogButton.setOnClickListener(new DialogDismissListener(this));

        // Touches outside do not close the dialog; the button's DialogDismissListener does.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();


    }

    private ImageLoader imageLoader;

    @Override
    public int getCount() {

        return offers == null ? 0 : offers.size();

    }

    @Override
    public Object getItem(int position) {

        // Returns null; OfferClickListener2 receives the AppDetail directly instead of looking it
        // up here.
        return null;

    }

    @Override
    public long getItemId(int position) {

        return 0;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup paret) {

        View view = convertView;

        ViewHolder3 holder3;

        // A new row is inflated and its child views are cached once in a ViewHolder3 tag; recycled
        // rows reuse that tag.
        if (view == null) {

            holder3 = new ViewHolder3();

            view = View.inflate(context, R.layout.row_staggered_demo, null);

            holder3.offerImageView = (ScaleImageView) view
                    .findViewById(R.id.imageView1);
            holder3.titleView = (TextView) view.findViewById(R.id.title);
            holder3.creditView = (TextView) view.findViewById(R.id.credit);
            holder3.pointsView = (TextView) view.findViewById(R.id.creditpoints);
            holder3.iconView = (ImageView) view.findViewById(R.id.dwnimg);
            holder3.actionView = (TextView) view.findViewById(R.id.textViewtes);
            holder3.subtitleView = (TextView) view.findViewById(R.id.textView2);
            holder3.companyView = (TextView) view.findViewById(R.id.company);

            view.setTag(holder3);

        }

        // statusLayout, statusIcon and parentLayout are adapter fields, not holder fields, so
        // they are looked up again in the row being bound.
        statusLayout = (LinearLayout) view.findViewById(R.id.statusinstall);
        statusIcon = (ImageView) view.findViewById(R.id.imageView2);
        parentLayout = (LinearLayout) view.findViewById(R.id.parent);

        holder3 = (ViewHolder3) view.getTag();

        AppDetail appDetail = (AppDetail) offers.get(position);

        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        // Overwrites DownloadStatus with the value of each bound row, so it holds whichever row
        // was bound last.
        editor.putString("DownloadStatus", appDetail.getDownloadStatus());
        editor.commit();



        if (appDetail.getOfferType().equalsIgnoreCase("App")) {

            String url = appDetail.getAppUrl();

            // Uses the same package extraction as DashboardTask: the text after the first "=" in
            // the app URL.
            String[] urlSplit = url.split("=");

            String appname = urlSplit[1];
            if (!appDetail.getRetentionType().equals("1"))
            {

                // Retention offers are treated as not installed, so only non-retention offers can
                // take the installed styling.
                appInstalled = isAppInstalled(appname);

            } else {

                appInstalled = false;

            }

            imageLoader.displayImage(appDetail.getImageUrl(),
                    holder3.offerImageView);

            holder3.titleView.setText(appDetail.getAppName());

            holder3.creditView.setText(appDetail.getCredit());




            // DashboardTask drops installed non-retention offers, so this branch shows for apps
            // installed after their page was fetched.
            if (appInstalled) {



                if (!appDetail.getRetentionType().equals("1")) {

                    holder3.titleView.setTextColor(Color
                            .parseColor("#69bda3"));

                    statusLayout.setBackgroundColor(Color
                            .parseColor("#69bda3"));

                    holder3.creditView.setTextColor(Color
                            .parseColor("#69bda3"));

                    statusIcon.setImageResource(R.drawable.greenpoints_ico);

                } else {

                    holder3.titleView.setTextColor(Color.parseColor("#69bda3"));
                    statusLayout.setBackgroundColor(Color.parseColor("#69bda3"));

                    holder3.creditView.setTextColor(Color.parseColor("#69bda3"));

                }

            } else {

                // A recycled row loses the installed styling of the offer it showed before.
                holder3.titleView.setTextColor(context.getResources().getColor(R.color.text));
                statusLayout.setBackgroundColor(context.getResources().getColor(R.color.teal));
                holder3.creditView.setTextColor(context.getResources().getColor(R.color.teal));
                statusIcon.setImageDrawable(null);

            }

        } else {

            // Non-app offers show their own image, title and credit whatever their download status.
            imageLoader.displayImage(appDetail.getImageUrl(), holder3.offerImageView);

            holder3.titleView.setText(appDetail.getAppName());

            holder3.creditView.setText(appDetail.getCredit());

        }

        float conversion = 10.0f;

        // The credit must be a numeric string. It is divided by 10, so "50" shows " Points / ₹
        // 5.0".
        float credit = Float.parseFloat(appDetail.getCredit()) / conversion;

        holder3.pointsView.setText(" Points / \u20b9 " + credit);

        holder3.companyView.setText(appDetail.getCompanyName());

        // Category matching ignores case, and any value not listed falls through to the download
        // icon and label.
        if (appDetail.getCategory().equalsIgnoreCase("Register")) {

            holder3.iconView.setImageResource(R.drawable.register);
            holder3.actionView.setText("Register");

        } else if (appDetail.getCategory().equalsIgnoreCase(
                "ExternalURL")) {

            holder3.iconView.setImageResource(R.drawable.web);
            holder3.actionView.setText("Register");

        }

        else if (appDetail.getCategory()
                .equalsIgnoreCase("Video")) {

            holder3.iconView.setImageResource(R.drawable.video);

            holder3.actionView.setText("Watch");

        }

        else if (appDetail.getCategory().equalsIgnoreCase(

                "ReferAFriend")) {

            holder3.iconView.setImageResource(R.drawable.refer);

            holder3.actionView.setText("Refer");

        }

        else if (appDetail.getCategory().equalsIgnoreCase(

                "Pending")) {

            holder3.iconView.setImageResource(R.drawable.pending_ico);

            holder3.actionView.setText("Pending");

        }


        else if (appDetail.getCategory().equalsIgnoreCase(

                "Click")) {

            holder3.iconView.setImageResource(R.drawable.click_offer);

            holder3.actionView.setText("Click");

        }

        else {

            holder3.iconView.setImageResource(R.drawable.dwn_btn);

            holder3.actionView.setText("Download");

        }

        // A new listener on each bind ties the tile to this row's AppDetail and position.
        parentLayout.setOnClickListener(new OfferClickListener2(this,
                appDetail, position));

        gridView.resetLayoutState();

        return view;

    }

}
