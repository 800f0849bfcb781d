package com.torberel.luatvietnam.activities.docdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.activities.account.LoginActivity;
import com.torberel.luatvietnam.adapters.docdetail.DocDetailBottomMenuAdapter;
import com.torberel.luatvietnam.adapters.docdetail.DocDetailIndexAdapter;
import com.torberel.luatvietnam.adapters.docdetail.DocDetailPaperAdapter;
import com.torberel.luatvietnam.adapters.docdetail.DocRelateTypeBottomMenuAdapter;
import com.torberel.luatvietnam.apiimps.APIService;
import com.torberel.luatvietnam.commons.Constants;
import com.torberel.luatvietnam.fragments.docdetail.ChuThichMauFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocDetailBottomMenuFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocDetailSelectFileDownloadFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocIndexFragment;
import com.torberel.luatvietnam.fragments.docdetail.DocRelateTypeBottomMenuFragment;
import com.torberel.luatvietnam.objects.CustomerDoc;
import com.torberel.luatvietnam.objects.DocFile;
import com.torberel.luatvietnam.objects.DocIndex;
import com.torberel.luatvietnam.objects.DocRelateType;
import com.torberel.luatvietnam.objects.DocViewLog;
import com.torberel.luatvietnam.objects.Docs;
import com.torberel.luatvietnam.objects.ResponseObj;
import com.torberel.luatvietnam.objects.docdetail.exts.EBMessageEvent;
import com.torberel.luatvietnam.objects.docdetail.exts.MenuBottom;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.PDFHelper;
import com.torberel.luatvietnam.utils.PreferenceUtility;
import com.torberel.luatvietnam.utils.SessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A document: loads its original, marked and mixed contents and its files, then shows the tabs
 * that fit its group and language, with the index, colour legend, font size and bottom menu.
 */
public class DocDetailActivity extends AppCompatActivity implements DocDetailBottomMenuAdapter.OnClickHandler,
        DocDetailIndexAdapter.OnClickHandler, DocRelateTypeBottomMenuAdapter.OnClickRelateTypeHandler, View.OnClickListener {
    private static final int FONT_SIZE_MIN = 12, FONT_SIZE_MAX = 30;

    private ViewPager mViewPager;
    private TabLayout mTabs;
    private ProgressBar mPgLoading;
    private LinearLayout mLayoutFontSize;
    private TextView mTvFontSize;
    private DocDetailPaperAdapter mPaperAdapter;
    private String[] mTitles = new String[0];

    private int mDocId, mDocTypeId, mDocGroupId, mDocLanguageId;
    private String mDocName = "", mDocTypeName = "", mDocUrl = "";
    private Docs mOriginDoc, mMarkDoc, mMixDoc, mEnglishDoc;
    private List<DocFile> mDocFiles = new ArrayList<>();
    private int mPendingLoads = 0;

    private List<DocRelateType> mDocRelateTypes;
    private int mSelectedRelateTypeId = 0;
    private DocDetailBottomMenuFragment mBottomMenuFragment;
    private DocDetailSelectFileDownloadFragment mSelectFileFragment;
    private DocIndexFragment mDocIndexFragment;
    private DocRelateTypeBottomMenuFragment mRelateTypeFragment;
    private String mSessionState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_detail);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            mDocId = data.getInt("DOCID", 0);
            mDocName = data.getString("DOCNAME", "");
            mDocTypeId = data.getInt("DOCTYPEID", 0);
            mDocTypeName = data.getString("DOCTYPENAME", "");
            mDocGroupId = data.getInt("DOCGROUPID", 0);
            mDocUrl = data.getString("DOCURL", "");
            mDocLanguageId = data.getInt("DOCLANGUAGEID", 0);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(mDocName);

        mViewPager = findViewById(R.id.view_pager);
        mTabs = findViewById(R.id.tabs);
        mPgLoading = findViewById(R.id.pgLoadingDoc);
        mLayoutFontSize = findViewById(R.id.layoutFontSize);
        mTvFontSize = findViewById(R.id.tvFontSize);
        findViewById(R.id.btnFontDown).setOnClickListener(this);
        findViewById(R.id.btnFontUp).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateOptionsMenu();
            }
        });

        mSessionState = sessionState();
        EventBus.getDefault().register(this);
        loadDoc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the login screen: the tabs reload with the new login and roles.
        String state = sessionState();
        if (!state.equals(mSessionState)) {
            mSessionState = state;
            postMessage(8);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private String sessionState() {
        SessionHelper sessionHelper = new SessionHelper(this);
        return sessionHelper.getStringData(Constants.KEY_USERID) + "|" + sessionHelper.getStringData(Constants.KEY_ROLES);
    }

    private void loadDoc() {
        mPendingLoads = 4;
        APIService.getDocService(this).GetDocContent(mDocId).enqueue(new DocCallback() {
            @Override
            void onDoc(Docs doc) {
                mOriginDoc = doc;
            }
        });
        APIService.getDocService(this).GetDocContentMarkChange(mDocId).enqueue(new DocCallback() {
            @Override
            void onDoc(Docs doc) {
                mMarkDoc = doc;
            }
        });
        APIService.getDocService(this).GetDocContentMix(mDocId).enqueue(new DocCallback() {
            @Override
            void onDoc(Docs doc) {
                mMixDoc = doc;
            }
        });
        APIService.getDocService(this).GetDocFile(mDocId).enqueue(new Callback<ResponseObj<List<DocFile>>>() {
            @Override
            public void onResponse(Call<ResponseObj<List<DocFile>>> call, Response<ResponseObj<List<DocFile>>> response) {
                try {
                    if (response.isSuccessful() && response.body().getData() != null) mDocFiles = response.body().getData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                onLoaded();
            }

            @Override
            public void onFailure(Call<ResponseObj<List<DocFile>>> call, Throwable t) {
                onLoaded();
            }
        });
    }

    private abstract class DocCallback implements Callback<ResponseObj<Docs>> {
        abstract void onDoc(Docs doc);

        @Override
        public void onResponse(Call<ResponseObj<Docs>> call, Response<ResponseObj<Docs>> response) {
            try {
                if (response.isSuccessful() && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE) onDoc(response.body().getData());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            onLoaded();
        }

        @Override
        public void onFailure(Call<ResponseObj<Docs>> call, Throwable t) {
            onLoaded();
        }
    }

    // Builds the tabs once all four loads have answered; a list may open the screen with the id alone.
    private void onLoaded() {
        if (--mPendingLoads > 0 || isFinishing()) return;
        if (mOriginDoc != null) {
            if (mDocName.length() == 0 && mOriginDoc.getDocName() != null) mDocName = mOriginDoc.getDocName();
            if (mDocUrl.length() == 0 && mOriginDoc.getDocUrl() != null) mDocUrl = mOriginDoc.getDocUrl();
            if (mDocGroupId == 0) mDocGroupId = mOriginDoc.getDocGroupId();
            if (mDocTypeId == 0) mDocTypeId = mOriginDoc.getDocTypeId();
            if (mDocLanguageId == 0) mDocLanguageId = mOriginDoc.getLanguageId();
            setTitle(mDocName);
        }
        mTitles = getTabTitles();
        mPaperAdapter = new DocDetailPaperAdapter(this, getSupportFragmentManager(), mDocLanguageId, mDocId, mDocGroupId, mDocTypeId,
                mOriginDoc, mMarkDoc, mMixDoc, mDocFiles, mTitles);
        mViewPager.setAdapter(mPaperAdapter);
        mTabs.setupWithViewPager(mViewPager);
        mPgLoading.setVisibility(View.GONE);
        invalidateOptionsMenu();
        insertLogView();
    }

    private String[] getTabTitles() {
        List<String> titles = new ArrayList<>();
        switch (mDocGroupId) {
            case 10:
                addTitles(titles, "TOÀN VĂN DỰ THẢO", "THUỘC TÍNH", "LIÊN QUAN");
                break;
            case 1:
                addTitles(titles, "NỘI DUNG", "VĂN BẢN GỐC", "NỘI DUNG MIX", "TÓM TẮT", "HIỆU LỰC", "VB LIÊN QUAN", "LƯỢC ĐỒ");
                break;
            case 3:
                addTitles(titles, "NỘI DUNG", "THUỘC TÍNH", "TC LIÊN QUAN", "LƯỢC ĐỒ");
                break;
            case 5:
                addTitles(titles, "NỘI DUNG", "THUỘC TÍNH", "HIỆU LỰC", "LƯỢC ĐỒ");
                break;
            case 6:
                addTitles(titles, "NỘI DUNG", "THUỘC TÍNH", "CV LIÊN QUAN");
                break;
            default:
                addTitles(titles, "NỘI DUNG", "THUỘC TÍNH", "HIỆU LỰC", "LIÊN QUAN", "LƯỢC ĐỒ");
                break;
        }
        boolean hasEnglish = mDocLanguageId == 2;
        for (DocFile docFile : mDocFiles) {
            if (docFile.getLanguageId() == 2) hasEnglish = true;
        }
        if (hasEnglish) titles.add("TIẾNG ANH");
        return titles.toArray(new String[0]);
    }

    private void addTitles(List<String> titles, String... items) {
        for (String item : items) titles.add(item);
    }

    private String currentTitle() {
        return mTitles.length > 0 ? mTitles[mViewPager.getCurrentItem()] : "";
    }

    private void insertLogView() {
        try {
            DocViewLog docViewLog = new DocViewLog();
            docViewLog.setDocId(mDocId);
            docViewLog.setDocGroupId(mDocGroupId);
            docViewLog.setLanguageId(mDocLanguageId == 0 ? 1 : mDocLanguageId);
            docViewLog.setActionTypeId(1);
            docViewLog.setUserAgent(ConstantHelper.PLATFORM_NAME);
            docViewLog.setCustomerId(customerId());
            APIService.getDocService(this).insertLogView(docViewLog).enqueue(new Callback<ResponseObj<String>>() {
                @Override
                public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                }

                @Override
                public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int customerId() {
        try {
            return Integer.parseInt(new SessionHelper(this).getStringData(Constants.KEY_USERID));
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.docdetail_menu, menu);
        menu.findItem(R.id.action_doc_index).setVisible(getDocIndexList().size() > 0);
        menu.findItem(R.id.action_doc_relate_type).setVisible(mDocRelateTypes != null && currentTitle().contains("LIÊN QUAN"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_doc_index:
                mDocIndexFragment = new DocIndexFragment(this, getDocIndexList());
                mDocIndexFragment.show(getSupportFragmentManager(), "DocIndex");
                break;
            case R.id.action_doc_relate_type:
                mRelateTypeFragment = new DocRelateTypeBottomMenuFragment(mDocRelateTypes, this, mSelectedRelateTypeId);
                mRelateTypeFragment.show(getSupportFragmentManager(), "DocRelateType");
                break;
            case R.id.action_doc_font_size:
                mTvFontSize.setText(String.valueOf(PreferenceUtility.readInteger(this, PreferenceUtility.KEY_FONT_SIZE, ConstantHelper.DEFAULT_FONT_SIZE)));
                mLayoutFontSize.setVisibility(mLayoutFontSize.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.action_doc_chu_thich:
                new ChuThichMauFragment().show(getSupportFragmentManager(), "ChuThichMau");
                break;
            case R.id.action_doc_more:
                mBottomMenuFragment = new DocDetailBottomMenuFragment(this, mDocGroupId);
                mBottomMenuFragment.show(getSupportFragmentManager(), "DocDetailMenu");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private List<DocIndex> getDocIndexList() {
        Docs doc = mMarkDoc != null ? mMarkDoc : mOriginDoc;
        return doc != null && doc.getDocIndexList() != null ? doc.getDocIndexList() : new ArrayList<DocIndex>();
    }

    @Override
    public void onClick(View view) {
        int fontSize = PreferenceUtility.readInteger(this, PreferenceUtility.KEY_FONT_SIZE, ConstantHelper.DEFAULT_FONT_SIZE);
        fontSize += view.getId() == R.id.btnFontUp ? 2 : -2;
        if (fontSize < FONT_SIZE_MIN || fontSize > FONT_SIZE_MAX) return;
        PreferenceUtility.writeInteger(this, PreferenceUtility.KEY_FONT_SIZE, fontSize);
        mTvFontSize.setText(String.valueOf(fontSize));
        postMessage(10);
    }

    @Override
    public void onIndexClick(DocIndex index) {
        if (mDocIndexFragment != null) mDocIndexFragment.dismiss();
        EBMessageEvent event = new EBMessageEvent();
        event.mDocIndex = index;
        String title = currentTitle();
        if (title.equals("VĂN BẢN GỐC")) {
            event.MessageTypeId = 13;
        } else if (title.equals("NỘI DUNG MIX")) {
            event.MessageTypeId = 14;
        } else {
            // Other tabs jump to the content tab, which is always the first one.
            mViewPager.setCurrentItem(0);
            event.MessageTypeId = 12;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClickRelateType(DocRelateType relateType) {
        if (mRelateTypeFragment != null) mRelateTypeFragment.dismiss();
        mSelectedRelateTypeId = relateType.getRelateTypeId();
        EBMessageEvent event = new EBMessageEvent();
        event.MessageTypeId = 7;
        event.mDocRelateType = relateType;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onClick(MenuBottom menuBottom) {
        if (mBottomMenuFragment != null) mBottomMenuFragment.dismiss();
        switch (menuBottom.getMenuId()) {
            case 1:
                if (mDocFiles.size() == 0) {
                    Toast.makeText(this, getString(R.string.docdetail_no_file), Toast.LENGTH_LONG).show();
                    break;
                }
                mSelectFileFragment = new DocDetailSelectFileDownloadFragment(this, mDocFiles);
                mSelectFileFragment.show(getSupportFragmentManager(), "SelectFileDownload");
                break;
            case 2:
                saveDoc((byte) 2);
                break;
            case 3:
                saveDoc((byte) 1);
                break;
            case 4:
                shareDoc();
                break;
            case 5:
                Intent intent = new Intent(this, ReportErrorActivity.class);
                intent.putExtra("DocId", mDocId);
                intent.putExtra("DocName", mDocName);
                startActivity(intent);
                break;
            default:
                if (menuBottom.getMenuId() >= 1000) downloadFile(mDocFiles.get(menuBottom.getMenuId() - 1000));
                break;
        }
    }

    private void downloadFile(DocFile docFile) {
        if (mSelectFileFragment != null) mSelectFileFragment.dismiss();
        String url = docFile.getLinkDownLoad() != null && docFile.getLinkDownLoad().length() > 0 ? docFile.getLinkDownLoad() : docFile.getFilePath();
        final String fileName = url.substring(url.lastIndexOf("/") + 1);
        new PDFHelper(this, fileName, url, new Callable<Void>() {
            @Override
            public Void call() {
                File file = new File(getExternalFilesDir("LuatVietNam"), fileName);
                Toast.makeText(DocDetailActivity.this, getString(R.string.docdetail_downloaded, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
                return null;
            }
        }, new Callable<Void>() {
            @Override
            public Void call() {
                Toast.makeText(DocDetailActivity.this, getString(R.string.docdetail_download_failed), Toast.LENGTH_LONG).show();
                return null;
            }
        });
    }

    // registTypeId 1 saves the document, 2 follows its validity.
    private void saveDoc(final byte registTypeId) {
        if (customerId() <= 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        CustomerDoc customerDoc = new CustomerDoc();
        customerDoc.setCustomerId(customerId());
        customerDoc.setDocId(mDocId);
        customerDoc.setLanguageId((byte) (mDocLanguageId == 0 ? 1 : mDocLanguageId));
        customerDoc.setRegistTypeId(registTypeId);
        APIService.getCustomerService(this).docSave(customerDoc).enqueue(new Callback<ResponseObj<String>>() {
            @Override
            public void onResponse(Call<ResponseObj<String>> call, Response<ResponseObj<String>> response) {
                try {
                    if (response.isSuccessful() && response.body().getStatus() == ConstantHelper.RES_STATUS_TRUE) {
                        Toast.makeText(DocDetailActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                        if (registTypeId == 2) postMessage(8);
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ResponseObj<String>> call, Throwable t) {
                Toast.makeText(DocDetailActivity.this, getString(registTypeId == 2 ? R.string.doc_follow_failed : R.string.docdetail_save_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void shareDoc() {
        Docs doc = currentTitle().equals("TIẾNG ANH") && mEnglishDoc != null ? mEnglishDoc : null;
        String name = doc != null && doc.getDocName() != null ? doc.getDocName() : mDocName;
        String url = doc != null && doc.getDocUrl() != null ? doc.getDocUrl() : mDocUrl;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, name + "\n" + url);
        startActivity(Intent.createChooser(intent, getString(R.string.docdetail_share)));
    }

    private void postMessage(int messageTypeId) {
        EBMessageEvent event = new EBMessageEvent();
        event.MessageTypeId = messageTypeId;
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBMessageEvent event) {
        if (event.MessageTypeId == 2) {
            mDocRelateTypes = event.lDocRelateTypes;
            invalidateOptionsMenu();
        } else if (event.MessageTypeId == 6) {
            mLayoutFontSize.setVisibility(View.GONE);
        } else if (event.MessageTypeId == 16) {
            mEnglishDoc = event.mDocs;
        }
    }
}
