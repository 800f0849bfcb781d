/*
 * Hosts the account tab, filling the framelayoutAccountHome container with either AccountFragment
 * or LoginMainFragment. On each view creation it reads the stored user id and shows the account
 * view for a positive id, or the login view otherwise. While its view exists, it listens on the
 * default EventBus and swaps between the two on messages 102 and 105. mContext is captured in
 * onAttach, which runs before onCreateView, so it is available when the view is built.
 */
package com.torberel.luatvietnam.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.commons.Constants;
import com.torberel.luatvietnam.fragments.account.AccountFragment;
import com.torberel.luatvietnam.fragments.account.LoginMainFragment;
import com.torberel.luatvietnam.objects.local.MessageEvent;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class MainAccountFragment extends Fragment {
    /**
     * Set in onAttach; used for string resources and for SessionHelper.
     */
    private Context mContext;
    private EventBus eventBus = EventBus.getDefault();
    private int userId;
    private boolean isFirst = false;

    public MainAccountFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty arguments Bundle; no arguments are read back.
     */
    public static MainAccountFragment newInstance() {
        MainAccountFragment fragment = new MainAccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_account, container, false);

        // Relies on mContext, which onAttach has already set by this point in the lifecycle.
        UIViewHelper.startScreenUserExperior(this.mContext.getResources().getString(R.string.screenName_f_account));

        // This registers on every view creation, and onDestroyView unregisters. A second
        // registration on the same instance would make EventBus throw.
        eventBus.register(this);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        try {
            SessionHelper sessionHelper = new SessionHelper(mContext);
            String strUserId = sessionHelper.getStringData(Constants.KEY_USERID);
            // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric id.
            // The catch below handles that by showing the login view.
            userId = Integer.parseInt(strUserId);
            // For example, "15" shows the account view, while "0" or "-1" shows the login view.
            if (userId > 0) {
                AccountFragment accountFragment = AccountFragment.newInstance();
                // Uses the activity's fragment manager, so the replaced fragment belongs to the
                // activity rather than to this fragment's child manager.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framelayoutAccountHome, accountFragment).commit();
            } else {
                LoginMainFragment loginMainFragment = LoginMainFragment.newInstance();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framelayoutAccountHome, loginMainFragment).commit();
            }
        } catch (Exception ex) {

            // Any failure in the try block, not only a bad id, falls back to the login view.
            LoginMainFragment loginMainFragment = LoginMainFragment.newInstance();
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.framelayoutAccountHome, loginMainFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so events stop arriving once the view is
        // gone and the next onCreateView can register again.
        eventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        try {
            switch (event.getMessageEventId()) {
                // login success
                case 102:
                    Log.d("MESSAGE_EVENT", "MESSAGE_EVENT_LOGIN_SUCCESS");
                    AccountFragment accountFragment = AccountFragment.newInstance();
                    // A log-in on LoginActivity comes while this screen is stopped.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.framelayoutAccountHome, accountFragment).commitAllowingStateLoss();
                    break;
                // show login screen
                case 105:
                    // Shows the login view. commitAllowingStateLoss lets the swap run after the
                    // activity state is saved, at the cost that the change can be lost if that
                    // state is restored.
                    LoginMainFragment loginMainFragment = LoginMainFragment.newInstance();
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.framelayoutAccountHome, loginMainFragment).commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
