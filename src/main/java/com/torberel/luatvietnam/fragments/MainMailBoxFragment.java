/*
 * Shows the signed-in customer's mailbox as a paged, pull-to-refresh list, with swipe-to-delete
 * that can be undone and a menu action that clears every message. Data flows from the message
 * service through getData into the shared lMessages list, and bindDataMessages pushes it to the
 * adapter and picks which of the list, empty or no-internet views is visible. Swiped items leave
 * the list at once, while the server delete waits in msgWaitRemove until the snackbar times out, a
 * newer snackbar appears, or the fragment is destroyed. Failed deletes put the message back at its
 * old position. Other screens can ask for a delete through an EventBus event.
 */
package com.torberel.luatvietnam.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.mailbox.MailBoxDetailActivity;
import com.torberel.luatvietnam.adapters.mailbox.MailBoxAdapter;
import com.torberel.luatvietnam.adapters.mailbox.SwipeToDeleteCallback;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.apiimps.MessageService;
import com.torberel.luatvietnam.objects.Message;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.locals.MessageEventObj;
import com.torberel.luatvietnam.objects.locals.MsgPosRemove;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.SessionHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the reload button's click listener and as the adapter's callback for taps on a mail row.
 */
public class MainMailBoxFragment extends Fragment implements View.OnClickListener, MailBoxAdapter.EventHandler {

    /**
     * Set in onAttach, which runs before onCreateView, so every view and network method can use
     * it.
     */
    private Context mContext;
    /**
     * The same object as mContext, cast so the fragment can set the toolbar, refresh the options
     * menu and look up the host's views.
     */
    private AppCompatActivity mAppCompatActivity;

    private Toolbar toolBarMailBox;
    private DrawerLayout drawerLayout;
    private SwipeRefreshLayout srlMailBoxs;

    private RecyclerView rvViews;
    private MailBoxAdapter adapter;
    private LinearLayout viewErrorNoInternet, viewEmpty;
    private TextView tvMsgError, btnReload, tvMsgEmptyMailBox;
    private ImageView ivBoxError, ivEmptyMailBox;

    MessageService messageService;

    // Paging
    int startPage = 0;
    int pageSize = 20;
    /**
     * Index of the last full page received, or -1 when the last response was short and there is
     * nothing more to load.
     */
    int pageIndex = 0;
    /**
     * How many rows before the end of the list the scroll listener starts fetching the next page.
     */
    int visibleThreshold = 3;
    int totalItemCount, lastVisibleItem;
    LinearLayoutManager layoutManager;
    /**
     * Set while a page request is in flight so that scroll and refresh events cannot start a
     * second, overlapping request.
     */
    boolean isLoading = false;
    /**
     * Shared between paging, deletes and undo; null until the first response and empty when there
     * is nothing to show.
     */
    List<Message> lMessages;

    /**
     * Parsed from the session's "UserId"; it stays 0 when that value is empty, and 0 is read as no
     * signed-in customer.
     */
    private int CustomerId = 0;

    private EventBus eventBus = EventBus.getDefault();
    /**
     * Swiped messages whose server delete is still pending; the undo and timeout handlers remove
     * the last entry.
     */
    private List<MsgPosRemove> msgWaitRemove = new ArrayList<>();

    public static MainMailBoxFragment newInstance() {
        Bundle args = new Bundle();
        MainMailBoxFragment fragment = new MainMailBoxFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_mail_box, container, false);

        UIViewHelper.startScreenUserExperior(mContext.getResources().getString(R.string.screenName_f_notify)); // Log Screen

        SessionHelper sessionHelper = new SessionHelper(mContext);
        // Integer.parseInt throws on a non-numeric id; nothing here catches it, so the stored id
        // must be digits or empty.
        if (sessionHelper.getStringData("UserId").length() > 0) {
            CustomerId = Integer.parseInt(sessionHelper.getStringData("UserId"));
        }

        messageService = APIService.getMessageService(mContext);

        // EventBus throws when the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance, so this check is needed.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        // Error views are bound before initUI because showEmpty and showError, which paging can
        // reach, rely on them.
        initBoxError(view); // Init View General
        initUI(view);// Init View Specific

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Without this the fragment's onCreateOptionsMenu is never called and the clear-mailbox
        // action never appears.
        setHasOptionsMenu(true);
        super.onViewCreated(view, savedInstanceState);

        // Only a signed-in customer gets a request and swipe handling; otherwise the empty view
        // stays up and rows cannot be swiped.
        if (CustomerId > 0) {
            getData(startPage); // Get data
            enableSwipeToDeleteAndUndo(); // Swipe list item
        } else {
            showEmpty(); // Show user not logged
        }
    }

    /**
     * Loads one page from the server; page equal to startPage means a full reload, and any other
     * page is appended to lMessages.
     */
    private void getData(final int page) {

        try {
            /** If no connect **/
            if (page == startPage && !UIViewHelper.checkNetwork(mContext)) {
                srlMailBoxs.setRefreshing(false);

                if (lMessages == null || lMessages.size() == 0) {
                    showError(1, "");
                }

                return;
            }

            // This check comes after the offline check, so an offline reload still stops the
            // refresh spinner even when a request is already running.
            if (isLoading) return;

            isLoading = true;
            if (page == startPage) {
                srlMailBoxs.setRefreshing(true);
            }

            // When the error or empty view is up, the list container is shown again so its refresh
            // spinner can be seen during the request.
            if (srlMailBoxs.getVisibility() != View.VISIBLE) {
                srlMailBoxs.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
                viewErrorNoInternet.setVisibility(View.GONE);
            }

            messageService.GetPage(CustomerId, pageSize, page).enqueue(new Callback<ResponseObj<List<Message>>>() {
                @Override
                public void onResponse(Call<ResponseObj<List<Message>>> call, Response<ResponseObj<List<Message>>> response) {
                    // The flag and spinner are reset before parsing, so a parse error cannot leave
                    // the fragment stuck in its loading state.
                    isLoading = false;
                    srlMailBoxs.setRefreshing(false);

                    try {
                        if (response.isSuccessful()) {
                            ResponseObj<List<Message>> obj = response.body();
                            if (obj != null && obj.getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                List<Message> list = obj.getData();
                                // A reload replaces the list with the new page; a later page is
                                // appended to what is already loaded.
                                if (page == startPage) {
                                    lMessages = list;
                                } else {
                                    lMessages.addAll(list);
                                }
                                // A full page means more may exist. With pageSize 20, page 0
                                // returning 20 rows sets pageIndex to 0 and the next scroll fetch
                                // asks for page 1; if page 1 returns 7 rows, pageIndex becomes -1
                                // and paging stops.
                                if (list.size() == pageSize) { // Load more data
                                    pageIndex = page;
                                } else pageIndex = -1;

                            } else if (page == startPage) {
                                lMessages = new ArrayList<>();
                            }
                        } else if (page == startPage) {
                            lMessages = new ArrayList<>();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (page == startPage) {
                            lMessages = new ArrayList<>();
                        }
                    } finally {
                        // Runs on success and on every error path, so the views and the menu
                        // always match the current list.
                        bindDataMessages();
                    }
                }

                @Override
                public void onFailure(Call<ResponseObj<List<Message>>> call, Throwable t) {
                    isLoading = false;
                    srlMailBoxs.setRefreshing(false);
                    // On a network failure a list that was already loaded stays on screen; only a
                    // first load with no list yet turns into the empty view.
                    if (page == startPage && lMessages == null) {
                        lMessages = new ArrayList<>();
                    }
                    bindDataMessages();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes lMessages to the adapter and shows the list, or the empty view when there is nothing
     * to show.
     */
    private void bindDataMessages() {

        try {
            // Rebuilding the menu makes onCreateOptionsMenu show the clear action only when the
            // list has rows.
            mAppCompatActivity.invalidateOptionsMenu();
            if (lMessages == null || lMessages.size() == 0) {
                showEmpty();
                return;
            }

            adapter.setlMessages(lMessages);
            adapter.notifyDataSetChanged();

            viewErrorNoInternet.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
            srlMailBoxs.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Attaches an ItemTouchHelper whose swipe callback passes the swiped adapter position on to
     * deleteMailBoxItem.
     */
    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(mContext) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                final int position = viewHolder.getAdapterPosition();
                deleteMailBoxItem(position);
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchHelper.attachToRecyclerView(rvViews);
    }

    /***** DELETE *********/
    private void deleteMailBoxItem(final int position) {

        try {
            // With no connection nothing is removed: a toast is shown and the row is redrawn,
            // which brings a swiped row back into place.
            if (UIViewHelper.checkNetwork(mContext)) {
                // The message is read before it is removed so that undo, the timeout delete and
                // the pending queue can all refer to it.
                final Message message = adapter.getlMessages().get(position);
                lMessages.remove(position);
                // When the last row goes, the menu is rebuilt so the clear action disappears.
                if (lMessages.size() == 0) {
                    mAppCompatActivity.invalidateOptionsMenu();
                }

                adapter.setlMessages(lMessages);
                adapter.notifyItemRemoved(position);
                if (lMessages.size() == 0) {
                    showEmpty();
                }

                Snackbar snackbar = Snackbar
                        .make(mAppCompatActivity.findViewById(R.id.nav_host_fragment), "Đã xóa tin nhắn", Snackbar.LENGTH_LONG)
                        .addCallback(new Snackbar.Callback() {

                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                // Only a timeout sends the delete to the server. Dismissals caused
                                // by the undo action, a newer snackbar, a manual dismiss or a
                                // swipe do not send it from here.
                                switch (event) {

                                    case DISMISS_EVENT_ACTION:
                                        Log.e("DISMISS_EVENT_ACTION", "DISMISS_EVENT_ACTION");
                                        break;

                                    case DISMISS_EVENT_CONSECUTIVE:
                                        break;

                                    case DISMISS_EVENT_MANUAL:
                                        break;

                                    case DISMISS_EVENT_SWIPE:
                                        break;

                                    case DISMISS_EVENT_TIMEOUT:
                                        deleteMessage(message, position);
                                        // Removes the entry that onShown queued for this snackbar,
                                        // so onDestroy will not delete it again.
                                        msgWaitRemove.remove(msgWaitRemove.size() - 1);
                                        break;

                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onShown(Snackbar transientBottomBar) {
                                // A new snackbar appearing means earlier pending swipes can no
                                // longer be undone, so every queued entry is deleted on the server
                                // before this one is queued. Those older entries are then removed
                                // from msgWaitRemove here.
                                deleteStackRemove();
                                msgWaitRemove.clear();
                                msgWaitRemove.add(new MsgPosRemove(position, message));
                                Log.e("Snackbar_onShown", transientBottomBar.toString());
                            }
                        })
                        .setAction("Hoàn tác", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // undo is selected, restore the deleted item
                                msgWaitRemove.remove(msgWaitRemove.size() - 1);
                                lMessages.add(position, message);

                                // A size of one means the list had been empty and the empty view
                                // was showing, so the list and the clear action are brought back.
                                if (lMessages.size() == 1) {
                                    mAppCompatActivity.invalidateOptionsMenu();
                                    viewEmpty.setVisibility(View.GONE);
                                    srlMailBoxs.setVisibility(View.VISIBLE);
                                }

                                adapter.notifyItemInserted(position);
                                rvViews.scrollToPosition(position);
                            }
                        });

                snackbar.setActionTextColor(Color.parseColor("#A3CCC5"));
                View snackbarView = snackbar.getView();
                TextView textView = snackbarView.findViewById(R.id.snackbar_text);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_delete_white, 0, 0, 0);
                textView.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));
                // Resources.getDrawable without a theme is deprecated from API 22 but still
                // returns the drawable.
                snackbarView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_snackbar_opacity));

                // Anchoring to the navigation view places the snackbar above it instead of behind
                // it.
                snackbar.setAnchorView(mAppCompatActivity.findViewById(R.id.nav_view));
                snackbar.show();
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_connect_internet_remove_mail), Toast.LENGTH_SHORT).show();
                // Redraws the swiped row so it returns to its normal place in the list.
                adapter.notifyItemChanged(position);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a server delete for every queued swipe; callers clear or trim msgWaitRemove
     * themselves.
     */
    private void deleteStackRemove() {

        try {
            if (msgWaitRemove.size() > 0) {
                for (MsgPosRemove msgPosRemove : msgWaitRemove) {
                    Log.e("deleteStackRemove", msgPosRemove.getMessageObj().getSubject());
                    deleteMessage(msgPosRemove.getMessageObj(), msgPosRemove.getPosition());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Calls the server delete for one message; a successful response posts an event with id 1, and
     * every other outcome puts the message back at pos.
     */
    private void deleteMessage(final Message message, final int pos) {

        try {
            if (UIViewHelper.checkNetwork(mContext)) {

                messageService.Delete(message.getMessageId()).enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {

                        boolean status = false;

                        try {
                            // A null body makes getStatus throw; the catch and the finally block
                            // then put the message back as with any other failure.
                            if (response.isSuccessful() && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                status = true;
                                eventBus.post(new MessageEventObj(1, "", null)); // Event update status message
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            // Returning from finally skips the restore only when the server
                            // confirmed the delete.
                            if (status) return;
                            restoreDeteleFail(message, pos);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                        restoreDeteleFail(message, pos);
                    }
                });

            } else {
                restoreDeteleFail(message, pos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the server to clear every message for this customer and reports the outcome with a
     * toast through showAlertDeleteAll.
     */
    private void deleteMessageAll() {
        try {
            if (UIViewHelper.checkNetwork(mContext)) {

                messageService.DeleteAll(CustomerId).enqueue(new Callback<ResponseObj<String>>() {
                    @Override
                    public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {

                        boolean status = false;

                        try {
                            if (response.isSuccessful() && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                                // The local list is emptied only after the server confirms, so a
                                // failure leaves the shown messages as they were.
                                lMessages = new ArrayList<>();
                                bindDataMessages();
                                status = true;
                                eventBus.post(new MessageEventObj(1, "", null)); // Event update status message
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            // A status of 1 means success and 0 means a server or parse failure;
                            // -1, passed below, means there was no network.
                            showAlertDeleteAll(status ? 1 : 0);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                        showAlertDeleteAll(0);
                    }
                });

            } else {
                showAlertDeleteAll(-1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps -1 to the no-internet text, 1 to the success text and any other value to the failure
     * text.
     */
    private void showAlertDeleteAll(int status) {

        try {
            String msg = "";
            switch (status) {
                case -1:
                    msg = mContext.getResources().getString(R.string.msg_no_internet);
                    break;
                case 1:
                    msg = mContext.getResources().getString(R.string.alert_clear_mail_success);
                    break;
                default:
                    msg = mContext.getResources().getString(R.string.alert_clear_mail_fail);
            }

            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts a message whose server delete did not succeed back at its old index and shows a toast.
     */
    private void restoreDeteleFail(Message message, int pos) {
        try {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_no_connect_internet_remove_mail), Toast.LENGTH_SHORT).show();
            // List.add throws when pos is beyond the current size; the catch below then drops the
            // restore.
            lMessages.add(pos, message);
            // As with undo, a size of one means the list was empty, so the list view and the clear
            // action must come back.
            if (lMessages.size() == 1) {
                mAppCompatActivity.invalidateOptionsMenu();
                viewEmpty.setVisibility(View.GONE);
                srlMailBoxs.setVisibility(View.VISIBLE);
            }
            adapter.notifyItemInserted(pos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*************/

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // An empty or unloaded list gets no menu items, so the clear-mailbox action is offered
        // only when there is something to clear.
        if (lMessages == null || lMessages.size() == 0) {
            menu.clear();
        } else {
            inflater.inflate(R.menu.mailbox_menu_clear, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {

            case R.id.actionClearMailBox:
                // The confirm dialog runs deleteMessageAll only from its positive button; cancel
                // just closes it.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogStyle);
                builder.setTitle(mContext.getResources().getString(R.string.alert_clear_mail_title));
                builder.setMessage(mContext.getResources().getString(R.string.alert_clear_mail_content));
                builder.setCancelable(true);
                builder.setPositiveButton(mContext.getResources().getString(R.string.alert_clear_mail_title),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteMessageAll();
                            }
                        });

                builder.setNegativeButton(mContext.getResources().getString(R.string.alert_clear_mail_title_btn_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                final AlertDialog alertDialog = builder.create();
                // The button colours are set in onShow because getButton returns the buttons only
                // after the dialog has been shown.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.argb(0, 0, 0, 0));
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.argb(0, 0, 0, 0));
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#90622A"));
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#90622A"));
                    }
                });
                alertDialog.show();

                return true;

            case android.R.id.home:
                // The toolbar's home icon is set as a menu icon in initUI, so this item opens the
                // navigation drawer.
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds the toolbar, list, adapter, scroll paging and pull-to-refresh; it must run after
     * initBoxError and before any call to getData.
     */
    private void initUI(View view) {
        try {
            // A new view starts with an empty pending-delete queue.
            msgWaitRemove = new ArrayList<>();

            toolBarMailBox = (Toolbar) view.findViewById(R.id.toolBarMailBox);
            toolBarMailBox.setTitle(mContext.getResources().getString(R.string.title_nav_mailbox));
            // Makes this fragment's toolbar the activity's action bar, so menu callbacks and the
            // home button go through it.
            mAppCompatActivity.setSupportActionBar(toolBarMailBox);

            ActionBar actionBar = mAppCompatActivity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);

            // The drawer belongs to the host activity's layout, not to this fragment's view.
            drawerLayout = (DrawerLayout) mAppCompatActivity.findViewById(R.id.drawer_layout);

            srlMailBoxs = (SwipeRefreshLayout) view.findViewById(R.id.srlMailBoxs);

            rvViews = (RecyclerView) view.findViewById(R.id.rvViews);
            mAppCompatActivity.setSupportActionBar(toolBarMailBox);

            rvViews.setFocusable(false);
            layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvViews.setLayoutManager(layoutManager);

            adapter = new MailBoxAdapter(mContext, this);
            rvViews.setAdapter(adapter);

            // Get data lazy loading
            rvViews.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Paging starts when the last visible row is within visibleThreshold of the
                    // end. With 20 rows and the last visible index 17, 20 <= 17 + 3 holds, so page
                    // pageIndex + 1 is fetched; pageIndex of -1 blocks it.
                    if (!isLoading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)
                            && UIViewHelper.checkNetwork(mContext) && pageIndex >= startPage) {

                        // End of list -> Paging
                        getData(pageIndex + 1);
                    }
                }
            });

            // Pull to refresh
            srlMailBoxs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is turned off by hand here because getData would return early
                    // without stopping it while a load is running.
                    if (isLoading || !UIViewHelper.checkNetwork(mContext)) {
                        srlMailBoxs.setRefreshing(false);
                        return;
                    }

                    getData(startPage);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the no-internet and empty views that showError and showEmpty switch between; the
     * reload button routes to onClick.
     */
    private void initBoxError(View viewImp) {

        try {
            /**** 1. Show error No Internet ***/
            viewErrorNoInternet = (LinearLayout) viewImp.findViewById(R.id.viewErrorNoInternet);
            ivBoxError = (ImageView) viewImp.findViewById(R.id.ivBoxError);
            tvMsgError = (TextView) viewImp.findViewById(R.id.tvMsgError);
            btnReload = (TextView) viewImp.findViewById(R.id.btnReload);
            btnReload.setOnClickListener(this);

            /**** 2. Show error Empty ***/
            viewEmpty = (LinearLayout) viewImp.findViewById(R.id.viewEmpty);
            ivEmptyMailBox = (ImageView) viewImp.findViewById(R.id.ivEmptyMailBox);
            tvMsgEmptyMailBox = (TextView) viewImp.findViewById(R.id.tvMsgEmptyMailBox);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the list and the error view, then picks the icon and text pair for either no customer
     * id or a signed-in customer with no mail.
     */
    private void showEmpty() {

        try {
            viewErrorNoInternet.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            srlMailBoxs.setVisibility(View.GONE);

            Drawable drawable = (CustomerId <= 0 ? mContext.getResources().getDrawable(R.drawable.ic_mailbox_empty) : mContext.getResources().getDrawable(R.drawable.ic_mailbox_empty_user));

            ivEmptyMailBox.setImageDrawable(drawable);
            tvMsgEmptyMailBox.setText(mContext.getResources().getString(CustomerId <= 0 ? R.string.title_empty_mailbox : R.string.title_empty_mailbox_user));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the no-internet view; a type of 1 or an empty msg uses the stock no-internet text, and
     * anything else shows msg as given.
     */
    private void showError(int type, String msg) {
        viewErrorNoInternet.setVisibility(View.VISIBLE);
        viewEmpty.setVisibility(View.GONE);
        srlMailBoxs.setVisibility(View.GONE);
        if (type == 1 || msg.isEmpty()) // 1: No connection
        {
            tvMsgError.setText(mContext.getResources().getString(R.string.msg_no_internet));
        } else {
            tvMsgError.setText(msg);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast throws ClassCastException unless the host activity extends AppCompatActivity.
        mAppCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public void onClick(View view) {
        try {

            switch (view.getId()) {
                case R.id.btnReload:
                    // Reload only runs with a connection, so tapping it offline leaves the error
                    // view as it is.
                    if (UIViewHelper.checkNetwork(mContext)) {
                        getData(startPage);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClickMail(Message obj, int pos) {

        try {
            List<Message> lMsgObjs = adapter.getlMessages();
            boolean isUpdateMsgObj = false;

            // Only a change from unread to read refreshes the row and sets the flag, so a message
            // already read is not flagged again.
            if (lMsgObjs.get(pos).getHasRead() != 1) {
                lMsgObjs.get(pos).setHasRead(1);

                adapter.setlMessages(lMsgObjs);
                adapter.notifyItemChanged(pos);
                isUpdateMsgObj = true;
            }

            Intent mIntent = new Intent(mContext, MailBoxDetailActivity.class);
            mIntent.putExtra(ConstantHelper.KEY_POSITION_MAILBOX, pos);
            mIntent.putExtra(ConstantHelper.KEY_MESSAGE_DETAIL, new Gson().toJson(obj));
            mIntent.putExtra(ConstantHelper.KEY_MESSAGE_UPDATEHASREAD, isUpdateMsgObj);
            mAppCompatActivity.startActivity(mIntent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /******** EVENT BUS ******/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventObj messageEventObj) {

        try {
            // Only event id 3 with a non-null payload is handled; its payload is the adapter
            // position to delete. The id 1 events this fragment posts itself are ignored here.
            if (messageEventObj == null || messageEventObj.getMessageEventId() != 3 || messageEventObj.getData() == null)
                return;

            // The request goes through the same path as a swipe, so it gets the same snackbar,
            // undo and delayed server delete.
            deleteMailBoxItem((int) messageEventObj.getData());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pending deletes are sent before unregistering so queued swipes are not lost when the
        // fragment goes away.
        deleteStackRemove();
        eventBus.unregister(this);
        super.onDestroy();
    }

}
