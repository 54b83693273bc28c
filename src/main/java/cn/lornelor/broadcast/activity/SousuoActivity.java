/*
 * Runs the search screen: pressing search on the keyboard sends the typed text in one GET request.
 * The reply is split into three lists (anchors, sounds, albums), and each list view shows one of
 * them with a label header and a "more" footer. The three item lists are shared: okhttp refills
 * them, and the click listeners read them at position - 1, because each header takes position 0.
 * Footers open a full result screen for the same key. Sound items look up their anchor, then fill
 * playback state on the Application and open the player. Album items open the album screen.
 */
package cn.lornelor.broadcast.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.ShousuoListviewAdapter;
import cn.lornelor.broadcast.adapter.ShousuoSyAdapter;
import cn.lornelor.broadcast.adapter.ShousuoZjAdapter;
import cn.lornelor.broadcast.bean.AnchorBean;
import cn.lornelor.broadcast.bean.SSZBBean;
import cn.lornelor.broadcast.bean.SsQbBean;
import cn.lornelor.broadcast.bean.YinpinzhuboBean;
import cn.lornelor.broadcast.personview.StatusBarUtils;
import cn.lornelor.broadcast.zhang.Application;
import cn.lornelor.broadcast.zhang.CONSTANT;
import cn.lornelor.broadcast.zhang.GSON;
import cn.lornelor.broadcast.zhang.MyLstView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索界面
 *
 */
public class SousuoActivity extends AppCompatActivity {

    //搜索框
    EditText edittext;
    /**
     * The ScrollView that wraps the three result lists. It stays hidden until the
     * first search is submitted.
     */
    ScrollView scrollView;
    /**
     * In order these are the anchor, sound and album lists; each one gets its header
     * (view1..view3) and footer (viewfoot, viewfoot1, viewfoot2) the first time it receives data.
     */
    MyLstView listview_01, listview_02, listview_03;
    View view1, view2, view3, viewfoot, viewfoot1, viewfoot2;
    TextView textview;
    ImageView main_play;
    /**
     * Incremented once for each search reply that parses without error.
     */
    int pages = 1;
    ShousuoSyAdapter shousuoSyAdapter;
    ShousuoZjAdapter shousuoZjAdapter;
    ShousuoListviewAdapter shousuolistviewadapter;
    /**
     * Backing data for the three list views; the adapters are built over these same list objects,
     * and the click listeners index into them.
     */
    List<SsQbBean.ManagersBean> itembeanlist = new ArrayList<>();
    List<SsQbBean.ArticleBean> itembeanlist1 = new ArrayList<>();
    List<SsQbBean.ChannelsBean> itembeanlist2 = new ArrayList<>();
    List<SSZBBean.ListBean> yinpin_01 = new ArrayList<>();
    List<SSZBBean.ListBean> yinpin_02 = new ArrayList<>();
    List<SSZBBean.ListBean> zuanji_01 = new ArrayList<>();
    List<SSZBBean.ListBean> zuanji_02 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuo);
        StatusBarUtils.setWindowStatusBarColor(this);
        intiview();
    }

    private void intiview() {
        edittext = (EditText) findViewById(R.id.edittext);
        scrollView = (ScrollView) findViewById(R.id.listview);
        listview_01 = (MyLstView) findViewById(R.id.listview_01);
        listview_02 = (MyLstView) findViewById(R.id.listview_02);
        listview_03 = (MyLstView) findViewById(R.id.listview_03);
        main_play = (ImageView) findViewById(R.id.main_play);
        // Three footer instances are inflated from the same layout because a view can be attached
        // to only one parent list.
        viewfoot = View.inflate(this, R.layout.shousuolistviewfootlayout, null);
        viewfoot1 = View.inflate(this, R.layout.shousuolistviewfootlayout, null);
        viewfoot2 = View.inflate(this, R.layout.shousuolistviewfootlayout, null);
        /*  更多*/
        textview = (TextView) viewfoot.findViewById(R.id.textview_01);

        /*  头布局*/
        view1 = View.inflate(this, R.layout.shoulistveiwheader_layout, null);
        // Headers are inflated the same way; each lookup returns the label inside that copy, and
        // the labels are then set to anchors, sounds and albums.
        TextView textview_01 = (TextView) view1.findViewById(R.id.textview_01);
        view2 = View.inflate(this, R.layout.shoulistveiwheader_layout, null);
        TextView textview_02 = (TextView) view2.findViewById(R.id.textview_01);
        view3 = View.inflate(this, R.layout.shoulistveiwheader_layout, null);
        TextView textview_03 = (TextView) view3.findViewById(R.id.textview_01);
        textview_01.setText("主播");

        // This local shadows the field but finds the same label inside viewfoot. The anchor
        // footer's click listener is later attached to this label, while the other two footers
        // take clicks on their whole view.
        TextView textview = (TextView) viewfoot.findViewById(R.id.textview_01);
        textview.setText("更多主播");
        TextView textview3 = (TextView) viewfoot1.findViewById(R.id.textview_01);
        textview3.setText("更多声音");
        TextView textview4 = (TextView) viewfoot2.findViewById(R.id.textview_01);
        textview4.setText("更多专辑");
        textview_02.setText("声音");
        textview_03.setText("专辑");

        /*  回车键*/
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a request; returning false leaves the event
                // unconsumed for the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Toast.makeText(SousuoActivity.this, "搜索中...", Toast.LENGTH_SHORT).show();
                    // The result area becomes visible before the reply arrives; its contents
                    // change only when okhttp's callback refills the lists.
                    scrollView.setVisibility(View.VISIBLE);
                    okhttp();
                }
                return false;
            }
        });

        //更多主播
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each "more" footer passes the current text of the search box as the "key" extra,
                // which may differ from the text of the last submitted search.
                Intent intent =new Intent(SousuoActivity.this,SSZBActivity.class);
                intent.putExtra("key",edittext.getText().toString());
                startActivity(intent);
            }
        });
        //更多声音
        viewfoot1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent intent =new Intent(SousuoActivity.this,SSSYActivity.class);
                intent.putExtra("key",edittext.getText().toString());
                startActivity(intent);
            }
        });
        //更多专辑
        viewfoot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(SousuoActivity.this,SSZJActivity.class);
                intent.putExtra("key",edittext.getText().toString());
                startActivity(intent);
            }
        });

        //listview_01 点击跳转到主播中心
        listview_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because the header sits at position 0, position - 1 indexes itembeanlist. The
                // anchor's fields are copied into an AnchorBean.ListBean, with id and description
                // turned into strings by concatenation, and the bean is sent as JSON under "item".
                Intent intent = new Intent(SousuoActivity.this, AnchorActivity.class);
                AnchorBean.ListBean listBean = new AnchorBean.ListBean();
                listBean.setId(itembeanlist.get(position - 1).getId() + "");
                listBean.setDesc(itembeanlist.get(position - 1).getDescription() + "");
                listBean.setIcon(itembeanlist.get(position - 1).getIcon_url());
                listBean.setName(itembeanlist.get(position - 1).getName());
                listBean.setSharepath(itembeanlist.get(position - 1).getSharepath());

                intent.putExtra("item", GSON.toJson(listBean));
                startActivity(intent);
            }
        });
        //listview_02
        listview_02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Clicking a sound first POSTs to a URL ending in the item's id to fetch its
                // anchor; the player opens only after that reply parses.
                OkHttpUtils
                        .post()
                        .url(CONSTANT.main_url + CONSTANT.yinpinhuoquzhubo + itembeanlist1.get(position - 1).getId())
                        .build()
                        .execute(new StringCallback() {
                            // A failed request is ignored, so no message is shown and the player
                            // is not opened.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {//获取主播字段转换成bean   然后获取主播信息传入
                                    // Anchor name, icon and description come from this lookup
                                    // reply; every other playback field comes from the clicked
                                    // search item. All are stored on the Application object before
                                    // the player starts. A non-numeric id makes parseInt throw,
                                    // and the empty catch then swallows the click.
                                    YinpinzhuboBean yinpinzhuboBean = GSON.toObject(response, YinpinzhuboBean.class);
                                    Intent it = new Intent(SousuoActivity.this, DPplayerActivity.class);
                                    ((Application) getApplication()).setTarget_id(Integer.parseInt(itembeanlist1.get(position - 1).getId()));
                                    ((Application) getApplication()).setThe_name(itembeanlist1.get(position - 1).getTitle());
                                    ((Application) getApplication()).setDescription(itembeanlist1.get(position - 1).getDescription());
                                    ((Application) getApplication()).setPlay_live(5);
                                    ((Application) getApplication()).setCompere(yinpinzhuboBean.getUsername());
                                    ((Application) getApplication()).setImageurl(itembeanlist1.get(position - 1).getStr1());
                                    ((Application) getApplication()).setUrl(itembeanlist1.get(position - 1).getFileurl());
                                    ((Application) getApplication()).setCompere_icon(yinpinzhuboBean.getUsericon());
                                    ((Application) getApplication()).setCompere_desc(yinpinzhuboBean.getUserdesc());
                                    ((Application) getApplication()).setChannelId(itembeanlist1.get(position - 1).getChannel_id());
                                    ((Application) getApplication()).setSharestring(itembeanlist1.get(position - 1).getSharepath());

                                    // The clicked sound item itself also goes to the player as
                                    // JSON under "item".
                                    it.putExtra("item", GSON.toJson(itembeanlist1.get(position - 1)));
                                    startActivity(it);
                                } catch (Exception c) {

                                }
                            }
                        });
            }
        });
        //listview_03
        listview_03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The album is passed as JSON, and its id is also stored as the Application's
                // channel id before the album screen starts.
                Intent intent = new Intent(SousuoActivity.this, DPZJActivity.class);
                intent.putExtra("item", GSON.toJson(itembeanlist2.get(position - 1)));
                ((Application) getApplication()).setChannelId(itembeanlist2.get(position - 1).getId() + "");
                startActivity(intent);
            }
        });
        main_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden through the decor view's window token before
                // finishing, so it does not stay up over the previous screen.
                View view = getWindow().peekDecorView();
                if (v != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
            }
        });
    }

    private void okhttp() {
        // The box text is appended directly to the base URL and search path.
        OkHttpUtils.get().url(CONSTANT.main_url + CONSTANT.ssqb + edittext.getText().toString()).build().execute(new StringCallback() {
            // On a failed request nothing is shown and the lists keep their previous results.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A parse error, or a section missing from the reply (addAll of null throws),
                    // lands in the catch. The lists are then left partly refilled, and an error
                    // toast is shown.
                    SsQbBean bean = GSON.toObject(response, SsQbBean.class);
                    itembeanlist.clear();
                    itembeanlist1.clear();
                    itembeanlist2.clear();
                    itembeanlist.addAll(bean.getManagers());
                    itembeanlist1.addAll(bean.getArticle());
                    itembeanlist2.addAll(bean.getChannels());
                    // New adapters are created over the same lists on every reply, instead of
                    // notifying the old ones.
                    shousuolistviewadapter = new ShousuoListviewAdapter(itembeanlist);
                    shousuoSyAdapter = new ShousuoSyAdapter(itembeanlist1);
                    shousuoZjAdapter = new ShousuoZjAdapter(itembeanlist2);
                    listview_01.setAdapter(shousuolistviewadapter);
                    listview_02.setAdapter(shousuoSyAdapter);
                    listview_03.setAdapter(shousuoZjAdapter);
                    /**
                     * 当没有添加额外控件，并且数据大于0 时添加头布局    否则会出现所有的头布局
                     *
                     * */
                    if (listview_01.getFooterViewsCount() == 0 && itembeanlist.size() != 0) {
                        Log.e("onResponse: ", itembeanlist.size() + "");
                        listview_01.addFooterView(viewfoot);
                        listview_01.addHeaderView(view1, null, false);
                    }
                    if (listview_02.getFooterViewsCount() == 0 && itembeanlist1.size() != 0) {
                        listview_02.addFooterView(viewfoot1);
                        listview_02.addHeaderView(view2, null, false);
                    }
                    if (listview_03.getFooterViewsCount() == 0 && itembeanlist2.size() != 0) {
                        listview_03.addFooterView(viewfoot2);
                        listview_03.addHeaderView(view3, null, false);
                    }
                    pages++;
                } catch (Exception c) {
                    Toast.makeText(SousuoActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A fresh default Configuration is applied on every getResources call, not once, so values
     * such as font scale are forced back to their defaults each time resources are read.
     */
    @Override//系统字体默认属性  应用中不会随系统的改变而改变
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
