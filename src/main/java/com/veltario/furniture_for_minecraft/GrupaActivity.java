/*
 * Portrait pager that shows the images in the assets folder grupa, one per page, opening at the
 * index MainActivity passed in. onCreate lists the folder into GrupaFileList and CountGrupaFiles
 * before attaching the inner GrupaImageAdapter, which reads both fields for its page count and for
 * the file each page opens. A button starts NajpierwActivity, and the options menu opens the about
 * or privacy page.
 */
package com.veltario.furniture_for_minecraft;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GrupaActivity extends AppCompatActivity {

    /**
     * Page count for the adapter. It is 0 when the asset listing failed, so the pager then has no
     * pages.
     */
    int CountGrupaFiles;
    /**
     * Asset names in the order AssetManager.list returned them, so page N shows entry N; null if
     * the listing threw.
     */
    String[] GrupaFileList;
    ViewPager PotrafiViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grupa);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

// Назначаем действие на кнопку: открываю NajpierwActivity //
        Button PotrafiButtonToActivate = findViewById(R.id.PotrafiBtnInstall);
        PotrafiButtonToActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent DisplNajpierwIntent = new Intent(GrupaActivity.this, NajpierwActivity.class);
                GrupaActivity.this.startActivity(DisplNajpierwIntent);
            }
        });
// Кнопка заканчиваеться //

        //Получаю данные от главного Активити //
        String PotrafiStrngIntentPosition = getIntent().getStringExtra("Potrafipos");
        // The extra must be a decimal integer string. MainActivity sends String.valueOf of the
        // tapped grid position, so tapping cell 3 sends "3" and the pager opens on page 3.
        int PotrafiInitialPosition = Integer.parseInt(PotrafiStrngIntentPosition);
        //Беру ресурс приложения//
        Resources PotrafiRes = getResources();
        //Получаю масив с файлами в приложении//
        AssetManager assets = PotrafiRes.getAssets();
        try {
            // list returns names relative to grupa, so instantiateItem has to put "grupa/" back in
            // front when it opens a file.
            GrupaFileList = assets.list("grupa");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getCount reads CountGrupaFiles, so it must be set before setAdapter below.
        if (GrupaFileList != null) {
            CountGrupaFiles = GrupaFileList.length;
        }
        else
        {CountGrupaFiles=0;
        }

//Реализуемые действия с ViewPager//
        PotrafiViewPager = findViewById(R.id.PotrafiViewPagerGrupa);
        PotrafiViewPager.setAdapter(new GrupaImageAdapter());
        PotrafiViewPager.setCurrentItem(PotrafiInitialPosition);
//Реализовуемые действия с View Pager Заканчиваются//

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
// Opens the about or privacy page in a Custom Tab, falling back to a browser.
        switch (item.getItemId()) {
            case R.id.action_about:
                Uri PotrafiAddr = Uri.parse(getString(R.string.potrafiaboutlnk));
                try {
                    CustomTabsIntent.Builder PotrafiTabsBuilder = new CustomTabsIntent.Builder();
                    // Light toolbar, hidden title and a URL bar that hides on scroll; the privacy
                    // branch uses the same settings.
                    PotrafiTabsBuilder.setToolbarColor(Color.parseColor("#FEFEFE"));
                    PotrafiTabsBuilder.setShowTitle(false);
                    PotrafiTabsBuilder.enableUrlBarHiding();
                    CustomTabsIntent PotrafiTabsIntent = PotrafiTabsBuilder.build();
                    PotrafiTabsIntent.launchUrl(this, PotrafiAddr);
                } catch (ActivityNotFoundException e) {
                    // Runs only when no activity could take the Custom Tab. If a plain ACTION_VIEW
                    // also fails, the exception is dropped and the tap does nothing.
                    try {
                        Intent SeePotrafiAddr = new Intent(Intent.ACTION_VIEW, PotrafiAddr);
                        startActivity(SeePotrafiAddr);
                    } catch (Exception e1) {
                    }
                }
                break;
            case R.id.action_privacy:
                PotrafiAddr = Uri.parse(getString(R.string.potrafipolicylnk));
                try {
                    CustomTabsIntent.Builder PotrafiTabsBuilder = new CustomTabsIntent.Builder();
                    PotrafiTabsBuilder.setToolbarColor(Color.parseColor("#FEFEFE"));
                    PotrafiTabsBuilder.setShowTitle(false);
                    PotrafiTabsBuilder.enableUrlBarHiding();
                    CustomTabsIntent PotrafiTabsIntent = PotrafiTabsBuilder.build();
                    PotrafiTabsIntent.launchUrl(this, PotrafiAddr);
                } catch (ActivityNotFoundException e) {
                    try {
                        Intent SeePotrafiAddr = new Intent(Intent.ACTION_VIEW, PotrafiAddr);
                        startActivity(SeePotrafiAddr);
                    } catch (Exception e1) {
                    }
                }
                break;
        }
        return true;
    }

    /**
     * ViewPager creates and removes pages on demand, and the inflated page view itself is the key
     * object returned to the pager.
     */
    class GrupaImageAdapter extends PagerAdapter {

        LayoutInflater PotrafiLayoutInflater;

        GrupaImageAdapter() {
            // Uses the application context's inflater, so page views take the application theme,
            // not this activity's.
            PotrafiLayoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return CountGrupaFiles;
        }

        @Override
        public boolean isViewFromObject(View PotrafiImageItemView, Object object) {
            return PotrafiImageItemView == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the view is added to the container below; attaching it
            // here as well would make that addView throw, since the child would already have a
            // parent.
            View PotrafiImageItemView = PotrafiLayoutInflater.inflate(R.layout.grupa_pager, container, false);
// Отображаю КАРТИНКУ //
            ImageView PotrafiImageView = PotrafiImageItemView.findViewById(R.id.imgViewPotrafiPager);
            // 7 px of padding left and right and 8 px top and bottom leave the grey background as
            // a thin frame. FIT_XY stretches the image into the rest and ignores its aspect ratio.
            PotrafiImageView.setPadding(7, 8, 7, 8);
            PotrafiImageView.setBackgroundColor(Color.parseColor("#d1d2d3"));
            PotrafiImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            try {
                // position indexes GrupaFileList directly, which holds because getCount returns
                // its length; page 0 opens "grupa/" plus the first listed name.
                InputStream PotrafiImgStream = getAssets().open("grupa/" + GrupaFileList[position]);
                Drawable PotrafiDrawable = Drawable.createFromStream(PotrafiImgStream, null);
                PotrafiImageView.setImageDrawable(PotrafiDrawable);
                // If opening or decoding throws IOException, the page is still added, just without
                // an image.
                PotrafiImgStream.close();

            } catch (IOException ex) {
            }
            container.addView(PotrafiImageItemView);
            return PotrafiImageItemView;


        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view instantiateItem returned for this position, so removing it undoes
            // that addView.
            container.removeView((View) object);

        }
    }

}
