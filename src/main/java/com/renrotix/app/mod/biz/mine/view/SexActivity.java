/*
 * Lets the user choose a gender of male, female or secret. onCreate looks up and styles the views,
 * wires the row clicks, and shows the checkmark for the current user's stored gender code. Each
 * row click records a tracking event and passes code 1, 2 or 0 to BizMineMain's controller through
 * setSex. Back records the tap and finishes with a slide animation.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.mine.BizMineMain;
import com.renrotix.app.mod.bus.BusEventMain;
import com.renrotix.app.util.FontUtils;

public class SexActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_man;
    private TextView tv_woman;
    private TextView tv_secrecy;
    private TextView tv_title;

    private RelativeLayout rl_male;
    private RelativeLayout rl_female;
    private RelativeLayout rl_secret;

    /**
     * There is one checkmark per option, and setSexSelected makes exactly one of them visible.
     */
    private ImageView iv_male;
    private ImageView iv_female;
    private ImageView iv_secret;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);
        initView();
        initListener();

        // Requires a current user. The checkmark is set from that user's gender code at creation
        // time.
        setSexSelected(AppTools.getCurrUser().getGender());
    }

    private void initListener() {
        //返回按钮
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back uses the two-argument collect call with the class name and label, while the
                // option rows use the four-argument form that also carries a tracking key.
                BusEventMain.getInstance().getControlApp().collect(SexActivity.this.getClass().getName(), "返回");
                finish();
                // Called right after finish so the exit uses the left-in, right-out animation
                // instead of the default transition.
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        //男
        rl_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusEventMain.getInstance().getControlApp().collect(SexActivity.this, "mine_men", SexActivity.this.getClass().getName(), "男");
                // The codes passed to setSex follow the same scheme as setSexSelected: 1 male, 2
                // female, 0 secret.
                BizMineMain.getInstance().controlApp.setSex(SexActivity.this, 1);
            }
        });

        //女
        rl_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusEventMain.getInstance().getControlApp().collect(SexActivity.this, "mine_women", SexActivity.this.getClass().getName(), "女");
                BizMineMain.getInstance().controlApp.setSex(SexActivity.this, 2);
            }
        });

        //保密
        rl_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusEventMain.getInstance().getControlApp().collect(SexActivity.this, "mine_secrecy", SexActivity.this.getClass().getName(), "保密");
                BizMineMain.getInstance().controlApp.setSex(SexActivity.this, 0);
            }
        });
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);

        rl_male = (RelativeLayout) findViewById(R.id.rl_male);
        rl_female = (RelativeLayout) findViewById(R.id.rl_female);
        rl_secret = (RelativeLayout) findViewById(R.id.rl_secret);

        iv_male = (ImageView) findViewById(R.id.iv_male);
        iv_female = (ImageView) findViewById(R.id.iv_female);
        iv_secret = (ImageView) findViewById(R.id.iv_secret);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_woman = (TextView) findViewById(R.id.tv_woman);
        tv_secrecy = (TextView) findViewById(R.id.tv_secrecy);

        // Styling runs last because setTextStype reads the text fields assigned above.
        setTextStype();
    }

    private void setTextStype() {
        FontUtils.setFontStyle(this, new TextView[]{tv_man, tv_woman, tv_secrecy},FontEnum.PingFang);
        FontUtils.setFontStyle(this,tv_title,FontEnum.PingFang);
        FontUtils.setFontStyle(this, tv_back,FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));
    }


    /**
     * 设置 选中或者不选中
     *
     * @param type 0表示保密，1表示男，2表示女
     */
    private void setSexSelected(int type) {
        // Any code other than 1 or 2 shows the secret checkmark. For example, 0 and an unexpected
        // 5 both show iv_secret.
        switch (type) {
            case 1:
                iv_male.setVisibility(View.VISIBLE);
                iv_female.setVisibility(View.GONE);
                iv_secret.setVisibility(View.GONE);
                break;
            case 2:
                iv_male.setVisibility(View.GONE);
                iv_female.setVisibility(View.VISIBLE);
                iv_secret.setVisibility(View.GONE);
                break;
            default:
                iv_male.setVisibility(View.GONE);
                iv_female.setVisibility(View.GONE);
                iv_secret.setVisibility(View.VISIBLE);
                break;
        }
    }
}
