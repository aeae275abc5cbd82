/*
 * Shows one order fetched from the server by id and fills the detail layout from the response.
 * onCreate reads the id from the launching intent and sends a "GoodsOrderDetail" request tagged 1.
 * The two HTTP callbacks either bind the returned OrderDetail or pass an error string to
 * EmptyViewHelper. bindOrderDetail chooses the title, the description and which optional sections
 * to reveal from the order status and the goods type. It hands the address, express and
 * virtual-recharge sections to three helpers, and each helper makes its layout visible before
 * filling it.
 */
package cn.selmevex.mall.ui.model.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.model.DummyInfo;
import cn.selmevex.mall.http.entity.GoodsInfo;
import cn.selmevex.mall.http.model.OrderDetail;
import cn.selmevex.mall.http.model.OrderInfo;
import cn.selmevex.mall.http.request.OrderDetailRequest;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.home.view.SecViewTitle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseNormalActivity implements HttpCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail_layout);
        loadOrderId();
    }

    private void loadOrderId() {
        // The launching intent must carry extras, because getExtras() is dereferenced directly; a
        // missing "id" key reads as 0 and is still sent.
        int orderId = getIntent().getExtras().getInt("id");
        requestOrderDetail(orderId);
    }

    private void requestOrderDetail(int orderId) {
        // The 1 is the request id that comes back to onHttpSuccess, which handles only case 1.
        OrderDetailRequest request = new OrderDetailRequest(ctx, 1, this);
        Map<String, Object> bodymap = new HashMap<String, Object>();
        bodymap.put("orderId", orderId);
        request.request("GoodsOrderDetail", bodymap, true);
    }

    @Override
    public void onHttpSuccess(int id, HttpResponse response) {
        // Responses that arrive after the activity has started finishing are dropped, so the views
        // of a closing screen are never touched.
        if (isFinishing()) {
            return;
        }
        OrderDetail orderDetail = null;
        switch (id) {
            case 1:
                if (response != null && response.getData() != null) {
                    orderDetail = (OrderDetail) response.getData();
                    if (orderDetail != null) {
                        bindOrderDetail(orderDetail);
                    }
                }
                LinearLayout elv = (LinearLayout) findViewById(R.id.content_layout);
                // The fourth argument is true only when a detail object was received and bound, so
                // a missing payload reaches the helper with R.string.data_empty and false.
                EmptyViewHelper.show(ctx, elv, R.string.data_empty, orderDetail != null, 1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpError(int id, int retCode, String errString) {
        if (isFinishing()) {
            return;
        }
        LinearLayout elv = (LinearLayout) findViewById(R.id.content_layout);
        // Errors pass false together with the server's message text instead of a string resource.
        EmptyViewHelper.show(ctx, elv, errString, false, 1);
    }

    private void bindOrderDetail(OrderDetail orderDetail) {
        // 获取数据对象
        OrderInfo orderInfo = orderDetail.getOrderInfo();
        GoodsInfo goodsInfo = orderDetail.getGoodsInfo();
        DummyInfo dummyInfo = orderDetail.getDummyInfo();

        // 订单中为空，获取用户当前缓存信息
        InfCache u = InfCache.init(ctx);
        // An empty name or mobile on the order falls back to the nick name and mobile cached for
        // the current user; the test uses equals(""), so these getters must not return null.
        String name = orderInfo.getName();
        TextView tv = (TextView) findViewById(R.id.name_view);
        tv.setText(name.equals("") ? u.getNickName() : name);
        String mobile = orderInfo.getMobile();
        TextView tv2 = (TextView) findViewById(R.id.mobile_view);
        tv2.setText(mobile.equals("") ? u.getMobile() : mobile);

        // 用户优惠信息
        TextView tv3 = (TextView) findViewById(R.id.discount_desc_view);
        // Text is built only for a nonzero discount score with discount type 2, e.g. a score of
        // 100 gives "使用优惠：100猫粮，抵" followed by the discount money and "元".
        if (orderInfo.getDiscountScore() != 0 && orderInfo.getDiscountType() == 2) {
            tv3.setText("使用优惠：" + orderInfo.getDiscountScore() + "猫粮，抵" + orderInfo.getDiscountMoney() + "元");
        } else {
            tv3.setVisibility(View.GONE);
        }
        tv3.setVisibility(View.GONE);

        TextView goods_name_view = (TextView) findViewById(R.id.goods_name_view);
        goods_name_view.setText(goodsInfo.getName());

        TextView order_no_view = (TextView) findViewById(R.id.order_no_view);
        order_no_view.setText("订单编号：" + orderInfo.getOrderNo());

        TextView order_time_view = (TextView) findViewById(R.id.order_time_view);
        order_time_view.setText("订单时间：" + orderInfo.getOrderTime());

        // 根据订单状态和商品类型显示
        int descRes = 0;
        String title = "";

        TextView kz_info_view = (TextView) findViewById(R.id.kz_info_view);
        TextView desc_view = (TextView) findViewById(R.id.desc_view);
        // Status 1 is awaiting shipment, 2 is completed and 20 is closed; goods type 1 gets the
        // address sections and type 2 gets the recharge section. Any other status leaves the title
        // empty and reveals no optional section. For example, status 2 with type 1 titles the
        // screen "交易成功" and shows both the address and the express blocks.
        if (orderInfo.getStatus() == 1) {// 待发货
            title = "待发货";
            // Only orders awaiting shipment show the snapshot notice followed by the snapshot text
            // from the detail.
            kz_info_view.setText("您所查看的是该商品的快照信息。\n"+orderDetail.getSnapshotInfo());
            if (goodsInfo.getType() == 1) {
                descRes = R.string.real_have_change;
                bindAddressInfo(orderInfo);
            } else if (goodsInfo.getType() == 2) {
                descRes = R.string.things_have_change;
                bindDummyInfo(dummyInfo);
            }
        } else if (orderInfo.getStatus() == 2) {
            title = "交易成功";
            descRes = R.string.successful_trade;
            if (goodsInfo.getType() == 1) {
                bindAddressInfo(orderInfo);
                bindExpressInfo(orderInfo);
            } else if (goodsInfo.getType() == 2) {
                bindDummyInfo(dummyInfo);
            }
        } else if (orderInfo.getStatus() == 20) {// 交易关闭
            title = "交易关闭";
            if (goodsInfo.getType() == 1) {
                bindAddressInfo(orderInfo);
                descRes = R.string.trade_close_entity;
            } else if (goodsInfo.getType() == 2) {
                descRes = R.string.trade_close_virtual;
                bindDummyInfo(dummyInfo);
            }
        }
        if (descRes != 0) {
            desc_view.setText(descRes);
        }
        ((SecViewTitle) findViewById(R.id.titleView)).setTitle(title);

        // 花费猫粮数量
        String achieve = orderInfo.getMoney();
        // The money string must parse as a number, or parseDouble throws; "0" or "0.00" leave
        // money_view at its layout visibility, while "12.5" shows it with that text.
        if (Double.parseDouble(achieve) > 0) {
            findViewById(R.id.money_view).setVisibility(View.VISIBLE);
            TextView money_view = (TextView) findViewById(R.id.money_view);
            money_view.setText(achieve);
        }

        // 奖品/奖品积分
        if (goodsInfo.getScore() != 0) {
            TextView score_view = (TextView) findViewById(R.id.score_view);
            // Turning the score into a String makes setText use the text overload rather than the
            // int overload, which would treat the score as a resource id.
            score_view.setText(new StringBuilder(String.valueOf(goodsInfo.getScore())).toString());
            score_view.setVisibility(View.VISIBLE);
        }
        // For score 200 and money "5", both values and the plus sign appear; with money "0" only
        // the score shows.
        if (goodsInfo.getScore() != 0 && Double.parseDouble(achieve) > 0) {
            findViewById(R.id.add_view).setVisibility(View.VISIBLE);
        }

        // 图标部分
        ImageView iv = (ImageView) findViewById(R.id.icon_view);
        // The loader fills iv asynchronously with the goods picture, using options built from
        // task_default_icon.
        ImageLoader.getInstance().displayImage(goodsInfo.getPicPath(), iv,
                ImageOptionsUtil.getOptions(R.drawable.task_default_icon));

    }

    /**
     * 绑定快件信息
     * 
     * @param orderInfo
     */
    private void bindExpressInfo(OrderInfo orderInfo) {
        String fastStr = orderInfo.getExpressInfo();
        // Express info is split on the bar as carrier and waybill, and the contains check ensures
        // the split has at least two parts, so fastArr[1] exists. The limit of -1 keeps trailing
        // empties, so "abc|" gives ["abc", ""] and an empty waybill. The block stays hidden when
        // the string is empty or has no bar.
        if (!TextUtils.isEmpty(fastStr) && fastStr.contains("|")) {
            findViewById(R.id.fast_layout).setVisibility(View.VISIBLE);
            String[] fastArr = fastStr.split("\\|", -1);
            ((TextView) findViewById(R.id.fast_name_view)).setText(fastArr[0]);
            ((TextView) findViewById(R.id.fast_code_view)).setText("运单号：" + fastArr[1]);
        }
    }

    /**
     * 绑定收货地址信息
     * 
     * @param orderInfo
     */
    private void bindAddressInfo(OrderInfo orderInfo) {
        // The address block is made visible before the order's receiver name, mobile and address
        // are written into it.
        findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
        TextView recieve_name_view = (TextView) findViewById(R.id.recieve_name_view);
        recieve_name_view.setText(orderInfo.getReceiveName());

        TextView recieve_mobile_view = (TextView) findViewById(R.id.recieve_mobile_view);
        recieve_mobile_view.setText(orderInfo.getReceiveMobile());

        TextView address_view = (TextView) findViewById(R.id.address_view);
        address_view.setText(orderInfo.getReceiveAddress());
    }

    /**
     * 绑定虚拟奖品信息
     * 
     * @param dummyInfo
     */
    private void bindDummyInfo(DummyInfo dummyInfo) {
        findViewById(R.id.dummy_layout).setVisibility(View.VISIBLE);
        // 根据充值类型显示号码类型
        String dummyType = "";
        // Types 1 to 3 are labelled as phone numbers, 4 as a QQ number and 5 as an account; any
        // other type leaves the label as "需要充值的" with nothing after it.
        switch (dummyInfo.getType()) {
            case 1:
            case 2:
            case 3:
                dummyType = "手机号";
                break;
            case 4:
                dummyType = "QQ号";
                break;
            case 5:
                dummyType = "账号";
                break;
            default:
                break;
        }
        TextView number_view = (TextView) findViewById(R.id.number_view);
        number_view.setText(dummyInfo.getNumber());
        TextView recharge_view = (TextView) findViewById(R.id.recharge_view);
        recharge_view.setText("需要充值的" + dummyType);
    }

    @Override
    public void setCls() {
        clsName = "OrderDetailActivity";
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
