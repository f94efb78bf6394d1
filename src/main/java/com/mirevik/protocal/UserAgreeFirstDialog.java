/*
 * Shows a full-screen consent dialog that greets the user by app name, shows only the permission
 * rows the caller asked for, and forwards each button or link tap to an IListener. newInstance
 * packs the app name and three flags into the fragment arguments. onCreate reads them back into
 * fields, and onCreateView applies them to the layout and wires the clicks. setListener has to be
 * called before the user can tap, because every click handler calls the listener without a null
 * check.
 */
package com.mirevik.protocal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.text.MessageFormat;

public class UserAgreeFirstDialog extends DialogFragment {

    private static final String TAG = UserAgreeFirstDialog.class.getSimpleName();
    Button btnAgree;
    Button btnRefuse;
    TextView tvTitle;
    TextView tvPermissionIntro;
    ConstraintLayout layoutCamera;
    ConstraintLayout layoutRecord;
    ConstraintLayout layoutStorage;
    TextView tvAgreement;
    TextView tvSafe;
    boolean showCameraPermission = false;
    boolean showRecordPremission = false;
    boolean showStoragePermission = false;
    private IListener listener;
    String appName;

    /**
     * Values go in the argument Bundle so the framework can rebuild the fragment with them. These
     * keys must match the ones read in onCreate, including the spelling showRecordPremission.
     */
    public static UserAgreeFirstDialog newInstance(String appName, boolean showCameraPermission, boolean showRecordPremission, boolean showStoragePermission) {

        Bundle args = new Bundle();
        UserAgreeFirstDialog fragment = new UserAgreeFirstDialog();
        args.putString("appName", appName);
        args.putBoolean("showCameraPermission", showCameraPermission);
        args.putBoolean("showRecordPremission", showRecordPremission);
        args.putBoolean("showStoragePermission", showStoragePermission);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the full-screen light theme
        // without an action bar to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        // Relies on arguments set by newInstance, because without them getArguments() returns
        // null. A missing key falls back to false, or to an empty string for the name.
        showCameraPermission = getArguments().getBoolean("showCameraPermission", false);
        showRecordPremission = getArguments().getBoolean("showRecordPremission", false);
        showStoragePermission = getArguments().getBoolean("showStoragePermission", false);
        appName = getArguments().getString("appName", "");
        // A dialog restored after rotation or process death has lost its listener, and the host
        // shows a new one; drop the restored copy so no tap reaches a null listener.
        if (savedInstanceState != null && listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_agreement, container);

        tvTitle = view.findViewById(R.id.tv_title);
        // MessageFormat puts appName into {0}, so an app name of Demo gives the title 欢迎使用Demo.
        tvTitle.setText(MessageFormat.format("欢迎使用{0}", appName));

        layoutCamera = view.findViewById(R.id.permission_camera);
        layoutRecord = view.findViewById(R.id.permission_record);
        layoutStorage = view.findViewById(R.id.permission_storage);

        btnAgree = view.findViewById(R.id.btn_agree);
        btnRefuse = view.findViewById(R.id.btn_refuse);
        tvAgreement = view.findViewById(R.id.tv_agreement);
        tvSafe = view.findViewById(R.id.tv_safe);
        tvPermissionIntro = view.findViewById(R.id.tv_permission_intro);

        // A false flag sets GONE rather than INVISIBLE, so the row takes no space and the rows
        // below it move up.
        if (showCameraPermission) {
            layoutCamera.setVisibility(View.VISIBLE);
        } else {
            layoutCamera.setVisibility(View.GONE);
        }

        if (showRecordPremission) {
            layoutRecord.setVisibility(View.VISIBLE);
        } else {
            layoutRecord.setVisibility(View.GONE);
        }

        if (showStoragePermission) {
            layoutStorage.setVisibility(View.VISIBLE);
        } else {
            layoutStorage.setVisibility(View.GONE);
        }

        // 两种说明  ，如果配置了权限，就要显示上面权限设置  ，如果没申请就是这个说明
        if (!showCameraPermission && !showRecordPremission && !showStoragePermission) {
            tvPermissionIntro.setText(R.string.pro_no_permission_tip);
        } else {
            tvPermissionIntro.setText(R.string.pro_have_permission_tip);
        }

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree tells the listener first and then closes the dialog. The other three
                // handlers leave it open, so after refuse the host decides what happens next.
                listener.agree();
                dismiss();
            }
        });

        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.refuse();
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showAgreement();
            }
        });

        tvSafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showSafe();
            }
        });

        // With back and outside taps disabled, this class closes the dialog in only two places:
        // the agree handler and the restore check in onCreate.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        return view;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Unlike the default show, committing with commitAllowingStateLoss does not throw if the
        // host has already saved its state, though a dialog added then can be lost on restore.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Has one callback per tap target: agree and refuse for the two buttons, and showAgreement and
     * showSafe for the tv_agreement and tv_safe texts.
     */
    public interface IListener {
        void agree();

        void refuse();

        void showAgreement();

        void showSafe();
    }
}
