/*
 * Supplies the app-specific values that the AbstractMobileApplication base asks for through
 * overridden getters. These are string resources for the wear capability, the weather and ad
 * identifiers and the app names, plus the companion config activity class, the watch face view
 * class and the preview drawable. The string getters read resources on every call rather than
 * caching them.
 */
package fr.beldelin.wear.watch.octane;

import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;

public class MobileApplication extends AbstractMobileApplication {

    @Override
    public String getWearCapability(){
        return getResources().getString(R.string.capabilityWear);
    }

    @Override
    public Class<?> getConfigClass(){
        return WatchFaceCompanionConfigActivity.class;
    }

    @Override
    public Class<?> getWatchFaceViewClass(){
        return WatchFaceView.class;
    }

    @Override
    public String getOwmId(){
        return getResources().getString(R.string.openweatherID);
    }

    @Override
    public String getAdAppId(){return getResources().getString(R.string.adAppId);}

    @Override
    public String getAdUnitId(){return getResources().getString(R.string.adUnitId);}

    @Override
    public String getAppName(){
        return getResources().getString(R.string.app_name);
    }

    @Override
    public String getAppNameWF(){ return getResources().getString(R.string.app_name_wf); }

    @Override
    public int getPreviewIcon(){ return R.drawable.preview_analog; }

}
