/*
 * Activates the YandexMetrica analytics SDK once per process when the Application starts, using a
 * key read from string resources, then turns on automatic activity tracking.
 */
package com.veltario.furniture_for_minecraft;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class AppPotrafiMtric extends Application {
    public void onCreate() {
        super.onCreate();
        YandexMetricaConfig.Builder Potrafimtrconfig = YandexMetricaConfig.newConfigBuilder(getString(R.string.potrafimettrccod));
        YandexMetrica.activate(getApplicationContext(), Potrafimtrconfig.build());
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
