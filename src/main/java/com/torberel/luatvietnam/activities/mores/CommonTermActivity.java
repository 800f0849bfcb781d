/*
 * Lists two entries, the privacy policy and the terms of use, in a vertical RecyclerView and opens
 * PolicyActivity for whichever one is tapped. Each ItemMore carries a code string, and onClick
 * switches on that code. It passes KEY_CS_DK as 2 for the policy and 1 for the terms, the value
 * PolicyActivity reads to choose its title and page. The activity itself serves as the adapter's
 * click handler.
 */
package com.torberel.luatvietnam.activities.mores;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torberel.luatvietnam.R;
import com.torberel.luatvietnam.adapters.mores.MoreViewAdapter;
import com.torberel.luatvietnam.objects.locals.ItemMore;
import com.torberel.luatvietnam.utils.ConstantHelper;
import com.torberel.luatvietnam.utils.UIViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CommonTermActivity extends AppCompatActivity implements MoreViewAdapter.EventHandler{

    private Toolbar toolbar;
    private List<ItemMore> lItemMores;
    private RecyclerView rvViews;
    private MoreViewAdapter adapter;
    private int type = 1; // 1 : khoan chung, 2: chính sách bảo mật

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_term);
        initUI();
    }

    private void initUI(){
        /*-------------------------Initial Toolbar---------------------------------*/
        toolbar = (Toolbar) findViewById(R.id.toolBarMore);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_more_regulations);
        /*-------------------------------------------------------------*/

        /*-----------------Configuration for Rv views------------------*/
        rvViews = (RecyclerView) findViewById(R.id.rvViews);
        rvViews.setFocusable(false);
        rvViews.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        lItemMores = new ArrayList<>();
        // The code strings given here must match the case labels in onClick exactly, or tapping
        // the row does nothing.
        lItemMores.add(new ItemMore(2,getResources().getString(R.string.title_more_policy),"CHINHSACH",R.drawable.ic_policy));
        lItemMores.add(new ItemMore(3,getResources().getString(R.string.title_more_term),"DIEUKHOAN",R.drawable.dieu_khoan));

        // Passing this as the last argument makes onClick below receive each tapped item.
        adapter = new MoreViewAdapter(this,lItemMores,this);
        rvViews.setAdapter(adapter);
        /*--------------------------------------------------------------------*/
    }

    @Override
    protected void onResume() {
        super.onResume();
        UIViewHelper.startScreenUserExperior(getString(R.string.screenName_a_common_term));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like back and returns to whichever screen launched this one.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(ItemMore itemMore) {
        Intent intent;
        switch (itemMore.getItemMoreCode()){
            case "CHINHSACH":
                intent = new Intent(this, PolicyActivity.class);
                // 2 selects the policy page in PolicyActivity; the 1 below selects the terms page,
                // which is also PolicyActivity's default when the extra is absent.
                intent.putExtra(ConstantHelper.KEY_CS_DK,2);
                startActivity(intent);
                break;
            case "DIEUKHOAN":
                intent = new Intent(this, PolicyActivity.class);
                intent.putExtra(ConstantHelper.KEY_CS_DK,1);
                startActivity(intent);
                break;
            // Any code other than the two added in initUI opens nothing.
            default:
                break;
        }
    }
}
