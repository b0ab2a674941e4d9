/*
 * Shows a horizontal row of five news categories above a vertical, paged news list fetched from
 * "news/getLatestNewsByCategory". loadData sends page 1 of category 1 and sets up the list adapter
 * and its scroll listener. The scroll listener asks for the next page when the list comes to rest
 * on its last item, and a category tap resets page and isAppend and sends page 1 again. Every
 * request goes through presenter, whose Replies callback passes a reply on only if generation has
 * not moved since that Replies was built. success() then either replaces newsList or appends to
 * the adapter.
 */
package com.example.infoxmed_android.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.infoxmed_android.R;
import com.example.infoxmed_android.activity.home.ConsultingDetailsActivity;
import com.example.infoxmed_android.adapter.ClassificationConsultingAdapter;
import com.example.infoxmed_android.adapter.ConsultingAdapter;
import com.example.infoxmed_android.base.BasesFragment;
import com.example.infoxmed_android.bean.ConsultingBean;
import com.example.infoxmed_android.persenter.MyPresenterImpl;
import com.example.infoxmed_android.utile.DotUtile;
import com.example.infoxmed_android.utile.IntentUtils;
import com.example.infoxmed_android.utile.SpzUtils;
import com.example.infoxmed_android.view.MyView;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ConsultingFragment extends BasesFragment implements MyView {

    /**
     * Replaced on each category switch, so every request is sent through a presenter whose Replies
     * holds the current generation.
     */
    private MyPresenterImpl presenter;
    private RecyclerView rv_consulting;
    private List<String> list = new ArrayList<>();
    private ClassificationConsultingAdapter classificationConsultingAdapter;
    private RecyclerView recyclerview;
    private ConsultingAdapter consultingAdapter;
    /**
     * One map is reused by every request; all three keys are written each time, so no value from
     * an earlier request survives into the body.
     */
    private HashMap<String, Object> map = new HashMap<>();
    private RequestBody body;
    /**
     * page is the last page asked for: it rises before a next-page request and falls back in
     * error(). lastVisibleItem is refreshed on every scroll event.
     */
    private int page = 1, lastVisibleItem = 0;
    /**
     * category is sent as tab position plus one, so the first tab (position 0) matches the
     * starting value 1.
     */
    private int PAGE_COUNT = 10, category = 1;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout lin_nodata;
    /**
     * While false, the next accepted reply replaces the list instead of appending to it.
     */
    private boolean isAppend = false;
    /**
     * Backing list handed to ConsultingAdapter; success() refills it in place with clear and
     * addAll.
     */
    private List<ConsultingBean.DataBean> newsList = new ArrayList<>();
    /**
     * Counts the category switches. A reply reaches success() or error() only while no switch came
     * after its request, so a page of the old category never lands in the new one's list.
     */
    private int generation = 0;

    @Override
    public void initViews(View inflate) {
        // This first Replies captures generation 0, so replies to the initial load pass through
        // until the first category tap.
        presenter = new MyPresenterImpl(new Replies());
        rv_consulting = inflate.findViewById(R.id.rv_consulting);
        recyclerview = inflate.findViewById(R.id.recyclerview);
        lin_nodata = inflate.findViewById(R.id.lin_nodata);
        linearLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false
        );
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false
        );
        rv_consulting.setLayoutManager(linearLayoutManager2);
        //设置引用分割线
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.custom_divider));
        recyclerview.addItemDecoration(divider);

        recyclerview.setLayoutManager(linearLayoutManager);
        // Tab order matters: the tab at position n sends category n + 1, so these five labels map
        // to categories 1 to 5.
        list.add("实时资讯");
        list.add("医药研发");
        list.add("国际前沿");
        list.add("国家政策");
        list.add("International");
        classificationConsultingAdapter = new ClassificationConsultingAdapter(getActivity(), list, 0);
        rv_consulting.setAdapter(classificationConsultingAdapter);
        initClassOnclick();
    }

    @Override
    public void loadData() {
        // Asks for page 1 of the current category; isAppend is still false, so the reply replaces
        // newsList.
        map.put("category", category);
        map.put("pageNum", page);
        map.put("pageSize", PAGE_COUNT);
        JSONObject object = new JSONObject(map);
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(object));
        presenter.getpost("news/getLatestNewsByCategory", body, ConsultingBean.class);

        consultingAdapter = new ConsultingAdapter(getActivity(), newsList);
        recyclerview.setAdapter(consultingAdapter);
        // The scroll listener is added once for each loadData call.
        initUpdata();
        consultingAdapter.setListener(new ConsultingAdapter.onListener() {
            @Override
            public void OnListener(int position, ConsultingBean.DataBean bean) {

                // Records a click event of type "2" for this news id and the stored user id before
                // the details screen opens.
                DotUtile.requestRetrofit("2", bean.getId(), SpzUtils.getStringsUserId());

                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(bean.getId()));
                bundle.putString("title", bean.getTitle());
                IntentUtils.getIntents().Intent(getActivity(), ConsultingDetailsActivity.class, bundle);

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.consulting_layout;
    }

    @Override
    public void success(Object bean) {
        if (bean instanceof ConsultingBean) {
            // The list is made visible before the data check, so a reply with no data still leaves
            // lin_nodata hidden.
            lin_nodata.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            ConsultingBean consultingBean = (ConsultingBean) bean;
            // A reply with an error code carries no list: it counts as a failed request.
            if (consultingBean.getData() == null) {
                error("暂无");
                return;
            }
            if (isAppend) {
                // An empty later page passes null and false to updateList instead of adding items.
                if (consultingBean.getData().size() > 0) {
                    consultingAdapter.updateList(consultingBean.getData(), true);
                } else {
                    consultingAdapter.updateList(null, false);
                }
            } else {
                // The first reply after a load or a category switch replaces the whole list. It
                // then flips isAppend so that later replies append.
                isAppend = true;
                newsList.clear();
                newsList.addAll(consultingBean.getData());
                consultingAdapter.setData1(newsList);
            }
        }
    }

    @Override
    public void error(String error) {
        // A failed next page steps page back, so the next scroll asks for it again.
        if (page > 1) {
            // Example: page 3 fails, so page becomes 2 and the next scroll to the end sends page 3
            // again; page never drops below 1.
            page--;
        }
        // Shows the server's error text, or "暂无" when success() found no data.
        ToastUtils.show(error);
    }

    /**
     * Hands a reply on to this fragment unless the category was switched after its request.
     */
    private class Replies implements MyView {
        /**
         * Fixed when this Replies object is built. Comparing it with the live generation turns
         * every callback from an older presenter into a no-op.
         */
        private final int asked = generation;

        @Override
        public void success(Object data) {
            if (asked == generation) {
                ConsultingFragment.this.success(data);
            }
        }

        @Override
        public void error(String error) {
            if (asked == generation) {
                ConsultingFragment.this.error(error);
            }
        }
    }

    private void initUpdata() {
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 11 items and the last visible position at 10, 10 + 1 equals 11
                    // and the next page is asked for. isFadeTips() returning true stops the
                    // request.
                    if (!consultingAdapter.isFadeTips() && lastVisibleItem + 1 == consultingAdapter.getItemCount()) {
                        updateRecyclerView(consultingAdapter.getRealLastPosition(), consultingAdapter.getRealLastPosition() + PAGE_COUNT);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //记录最后一个可见项的位置
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void updateRecyclerView(int fromIndex, int toIndex) {
        // page is raised before the request so that pageNum carries the next page; error() lowers
        // it again if that page fails.
        page++;
        map.put("category", category);
        map.put("pageNum", page);
        map.put("pageSize", PAGE_COUNT);
        JSONObject object = new JSONObject(map);
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                String.valueOf(object));
        presenter.getpost("news/getLatestNewsByCategory", body, ConsultingBean.class);
    }

    private void initClassOnclick() {
        classificationConsultingAdapter.setListener(new ClassificationConsultingAdapter.onListener() {
            @Override
            public void OnListener(int position) {
                // Resetting isAppend and page first means the reply to this request replaces the
                // old category's items instead of being appended.
                isAppend = false;
                page = 1;
                // Replies still on their way for the old category are dropped from now on.
                generation++;
                // A new presenter with a new Replies captures the raised generation, so callbacks
                // through the old presenter now fail the check.
                presenter = new MyPresenterImpl(new Replies());
                category = position + 1;
                map.put("category", category);
                map.put("pageNum", page);
                map.put("pageSize", PAGE_COUNT);
                JSONObject object = new JSONObject(map);
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        String.valueOf(object));
                presenter.getpost("news/getLatestNewsByCategory", body, ConsultingBean.class);
                // The tab highlight moves after the request is sent.
                classificationConsultingAdapter.setSelected(position);
            }
        });
    }
}
