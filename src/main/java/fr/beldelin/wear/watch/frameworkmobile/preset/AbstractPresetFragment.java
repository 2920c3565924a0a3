package fr.beldelin.wear.watch.frameworkmobile.preset;

import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import fr.beldelin.wear.watch.frameworkmobile.AbstractMobileApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of a face's presets, by name. Tapping one shows its settings text in the screen's
 * preview and sends it to the reachable watches; before any tap the preview shows the first, and
 * a screen made anew (after a rotation) shows the last one tapped.
 */
public abstract class AbstractPresetFragment extends ListFragment {
    /** The path of the message that carries a settings text to the watch. */
    public static final String PATH_SETTINGS = "/settings";
    private static final String KEY_SHOWN = "shown";

    /** The screen that holds the list and the preview. */
    public interface PresetPreview {
        void showPreset(String settings);
    }

    private final List<String> mNames = new ArrayList<>();
    private final List<String> mSettings = new ArrayList<>();
    private int mShown;

    public AbstractPresetFragment() {
        fillDefault();
    }

    /** Adds the built-in presets, in their order, with addDefaultPreset. */
    protected abstract void fillDefault();

    protected void addDefaultPreset(String name, String settings) {
        mNames.add(name);
        mSettings.add(settings);
    }

    /** The settings text of the preset of that name, or null. */
    public String getSettings(String name) {
        int position = mNames.indexOf(name);
        return position < 0 ? null : mSettings.get(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mNames));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mShown = savedInstanceState.getInt(KEY_SHOWN);
        }
        ((PresetPreview) getActivity()).showPreset(mSettings.get(mShown));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SHOWN, mShown);
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        mShown = position;
        String settings = mSettings.get(position);
        ((PresetPreview) getActivity()).showPreset(settings);
        sendToWatch(settings);
    }

    private void sendToWatch(final String settings) {
        final Context context = getActivity().getApplicationContext();
        String capability = ((AbstractMobileApplication) context).getWearCapability();
        Wearable.getCapabilityClient(context).getCapability(capability, CapabilityClient.FILTER_REACHABLE)
                .addOnSuccessListener(info -> {
                    for (Node node : info.getNodes()) {
                        Wearable.getMessageClient(context).sendMessage(node.getId(), PATH_SETTINGS, settings.getBytes(StandardCharsets.UTF_8));
                    }
                });
    }
}
