/*
 * About page: the app version, how the data is kept and the disclaimer (fragment_about).
 */
package com.obvovik.app.ui.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvovik.app.R;
import com.obvovik.app.databinding.FragmentAboutBinding;

public class AboutFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // false leaves attaching the root to the fragment machinery; the binding is not kept after
        // this method.
        FragmentAboutBinding binding = FragmentAboutBinding.inflate(inflater, container, false);
        String versionName;
        try {
            // Flags 0 request no extra package data; only versionName is read.
            versionName = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name still lets the version line format and render.
            versionName = "";
        }
        // about_version receives the version name as its format argument.
        binding.version.setText(getString(R.string.about_version, versionName));
        return binding.getRoot();
    }
}
