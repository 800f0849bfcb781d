/*
 * Shows a bottom sheet with two buttons and starts the matching system activity. The camera path
 * checks the CAMERA permission first; if it is missing, it asks for it and resumes in
 * onRequestPermissionsResult. The gallery path starts a pick intent at once. Both activities are
 * started on the host activity, so the host's onActivityResult gets the results rather than this
 * fragment.
 */
package com.torberel.luatvietnam.fragments.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.utils.ConstantHelper;

/**
 * Avatar source sheet: camera or gallery. The activity receives the result under request code
 * 103 (camera) or 104 (gallery) and passes it on as the MessageEvent of the same id.
 */
public class AddPhotoBottomDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static AddPhotoBottomDialogFragment newInstance() {
        return new AddPhotoBottomDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_photo_bottom_dialog, container, false);
        view.findViewById(R.id.btnTakePhoto).setOnClickListener(this);
        view.findViewById(R.id.btnChoosePhoto).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnTakePhoto:
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    } else {
                        // The fragment's own requestPermissions is used so the answer comes back
                        // to this fragment's onRequestPermissionsResult; the capture code doubles
                        // as the request code.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, ConstantHelper.MESSAGE_EVENT_CAPTURE_IMAGE);
                    }
                    break;
                case R.id.btnChoosePhoto:
                    Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Started on the activity, not the fragment, so the request code arrives at
                    // the activity unchanged.
                    getActivity().startActivityForResult(pick, ConstantHelper.MESSAGE_EVENT_GALERY);
                    break;
            }
        } catch (Exception ex) {
            // Any failure, such as no app able to handle the intent, is only printed; nothing here
            // dismisses the sheet in either case.
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked, since this fragment only asks for the camera; a denial,
        // or an empty result from a cancelled dialog, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    private void takePhoto() {
        // No output URI is given, so the camera app returns only a small bitmap in the result
        // data.
        getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), ConstantHelper.MESSAGE_EVENT_CAPTURE_IMAGE);
    }
}
