package com.nornetia.gameplus.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nornetia.gameplus.api.impl.network.GLPostRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.model.OrderModel;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.SignUtil;

import java.util.Map;

/**
 * The platform's pay screen: shows the order ("orderData") and, when the user pays, registers it
 * with the platform (which hands back the payment token) and goes to its payment. Whatever the
 * user answered, the order goes to the static event when the screen closes.
 */
public class PayActivity extends Activity {

    public interface IPayEvent {
        void payFinish(OrderModel order);
    }

    /** Set by GamePlus.my_payInGame before it starts this screen. */
    public static IPayEvent event;
    private OrderModel order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gl_pay"));
        order = (OrderModel) getIntent().getSerializableExtra("orderData");
        ((TextView) findViewById(ResourceUtil.getId(this, "gl_pay_order"))).setText("订单号：" + order.getOrderid()
                + "\n商品：" + order.getProductid() + "\n分区：" + order.getAreaid());
        findViewById(ResourceUtil.getId(this, "gl_btn_pay_confirm")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setEnabled(false);
                GLRequestExecutor.doAsync(new GLPostRequest(RequestConstant.getPayParams(), order.getEncodeString(),
                        SignUtil.sign(order.getString())) {
                    protected void onSuccess(Map ret) {
                        order.setToken(JsonUtils.getValue((String) ret.get("data"), "token"));
                        close();
                    }

                    protected void onFailure(Map ret) {
                        close();
                    }
                });
            }
        });
        findViewById(ResourceUtil.getId(this, "gl_btn_pay_cancel")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        runOnUiThread(new Runnable() {
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        if (event != null) {
            IPayEvent done = event;
            event = null;
            done.payFinish(order);
        }
    }
}
