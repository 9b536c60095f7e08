/*
 * Shows the coin (credits) side of the same account summary as the cash fragment. It reuses that
 * fragment's view ids but reads the cumulative, spent and remaining values from the account's coin
 * fields. An account given to setMyAccount before the view exists is held in mAccount and shown on
 * onStart. initViewData returns early until the fragment is added and an account is present.
 * onStart wires six rows, and any of the three level rows opens the account screen in credits
 * mode.
 */
package com.ss.zcl.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.zcl.App;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.R;
import com.ss.zcl.activity.GoodsListActivity;
import com.ss.zcl.activity.PromotionListActivity;
import com.ss.zcl.activity.ZhaoCaiStrategyActivity;
import com.ss.zcl.activity.ZhaocaiAccountActivity;
import com.ss.zcl.model.MyAccount;
import com.ss.zcl.util.CountUtil;

public class ZhaocaiAccountCoinFragment extends Fragment implements View.OnClickListener
{
    private TextView mAlso;
    private TextView mConsumedNum;
    private TextView mCumulativeCashCount;
    private TextView mRequiredPoints;
    private TextView mRequiredAmount;
    private TextView mSingerRanking;
    private TextView mFortuneRanking;
    private TextView mSingerLevel;
    private TextView mFortuneLevel;
    private ImageView iv_fortune_level;
    private ImageView iv_singer_level;

    /**
     * Most recent account from setMyAccount, read by initViewData on every start and every update.
     */
    private MyAccount mAccount;
    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate ( R.layout.fragment_zhaocai_zccount_coin, null );

        mFortuneLevel = ( TextView ) view.findViewById ( R.id.tv_fortune_level_num );
        mSingerLevel = ( TextView ) view.findViewById ( R.id.tv_singer_level_num );
        mFortuneRanking = ( TextView ) view.findViewById ( R.id.tv_fortune_ranking );
        mRequiredAmount = ( TextView ) view.findViewById ( R.id.tv_required_amount );
        mSingerRanking = ( TextView ) view.findViewById ( R.id.tv_singer_ranking );
        mRequiredPoints = ( TextView ) view.findViewById ( R.id.tv_required_points );
        mCumulativeCashCount = ( TextView ) view.findViewById ( R.id.tv_cumulative_cash_count );
        mConsumedNum = ( TextView ) view.findViewById ( R.id.tv_consumed_num );
        mAlso = ( TextView ) view.findViewById ( R.id.tv_also_the_remaining_num );
        iv_singer_level = ( ImageView ) view.findViewById ( R.id.iv_singer_level );
        iv_fortune_level = ( ImageView ) view.findViewById ( R.id.iv_fortune_level );
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart ();

        View view = getView ();

        // Guards against a null root view before wiring the six clickable rows; initViewData still
        // runs afterwards and does its own isAdded check.
        if ( view != null )
        {
            view.findViewById ( R.id.hll_goods_list ).setOnClickListener ( this );
            view.findViewById ( R.id.hll_broadcast_members ).setOnClickListener ( this );
            view.findViewById ( R.id.hll_lucky_raiders ).setOnClickListener ( this );
            view.findViewById ( R.id.layout_level_1 ).setOnClickListener ( this );
            view.findViewById ( R.id.layout_level_2 ).setOnClickListener ( this );
            view.findViewById ( R.id.layout_level_3 ).setOnClickListener ( this );
        }

        initViewData ();
    }

    public void setMyAccount( MyAccount account )
    {
        mAccount = account;
        initViewData ();
    }

    private void initViewData()
    {
        MyAccount account = mAccount;
        // isAdded is checked because the getString calls below need an attached context. A null
        // account leaves whatever text the views already show.
        if ( ! isAdded () || account == null )
        {
            return;
        }

        iv_fortune_level.setImageResource ( App.getRichsImage ( account.getTitle () ) );
        iv_singer_level.setImageResource ( App.getSingersImage ( account.getTitle () ) );

        // Rank text followed by current_standings. The rank is tinted dark amber over its own
        // length, and the last four characters of the combined text a lighter orange. Example:
        // rank "5" with a five-character suffix gives length 6, so the spans cover 0–1 and 2–6.
        SpannableStringBuilder forRnk = new SpannableStringBuilder ();
        forRnk.append ( account.getRiches_num () ).setSpan ( new ForegroundColorSpan ( Color.rgb ( 173, 121, 0 ) ), 0, account.getRiches_num ().length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        forRnk.append ( getString ( R.string.current_standings ) );
        forRnk.setSpan ( new ForegroundColorSpan ( Color.rgb ( 234, 154, 25 ) ), forRnk.length () - 4, forRnk.length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        mFortuneRanking.setText ( forRnk );

        // The needed fortune amount passes through CountUtil.getMoneyString and then into the
        // resource's format argument.
        mRequiredAmount.setText ( getString ( R.string.the_required_amount_from_the_next_level,
                CountUtil.getMoneyString ( account.getRiches_next_grade () ) ) );

        SpannableStringBuilder sniRnk = new SpannableStringBuilder ();
        sniRnk.append ( account.getCoin_num () ).setSpan ( new ForegroundColorSpan ( Color.rgb ( 173, 121, 0 ) ), 0, account.getCoin_num ().length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        sniRnk.append ( getString ( R.string.current_standings ) );
        sniRnk.setSpan ( new ForegroundColorSpan ( Color.rgb ( 234, 154, 25 ) ), sniRnk.length () - 4, sniRnk.length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        mSingerRanking.setText ( sniRnk );

        // String.format fills the resource's placeholder with the coin needed for the next level,
        // so the resource must contain a specifier that matches that value.
        String reqPoi = String.format ( getString ( R.string.from_the_next_level_needed_points ),
                account.getCoin_next_grade () );
        mRequiredPoints.setText ( reqPoi );
        // Totals here come from totalcoin, coinexpense and coin rather than the rebate, expense
        // and money used on the cash side.
        mCumulativeCashCount.setText ( account.getTotalcoin () );
        mConsumedNum.setText ( account.getCoinexpense () );
        mAlso.setText ( account.getCoin () );
    }

    @Override
    public void onClick ( View v )
    {
        switch ( v.getId () )
        {
            // All three level rows fall through to the same target, the account screen in
            // CeditsAccount mode.
            case R.id.layout_level_1:
            case R.id.layout_level_2:
            case R.id.layout_level_3:
                ZhaocaiAccountActivity.show ( getActivity (), ZhaocaiAccountActivity.ShowType.CeditsAccount );
                break;
            case R.id.hll_goods_list:
                GoodsListActivity.show ( getActivity (), GoodsListActivity.ShowType.VIP );
                break;
            case R.id.hll_broadcast_members:
                PromotionListActivity.show ( getActivity () );
                break;
            // The strategy row casts the host to BaseActivity, so the host must be one; it opens
            // the strategy screen in its Cash mode.
            case R.id.hll_lucky_raiders:
                ZhaoCaiStrategyActivity.show ( ( BaseActivity ) getActivity (), ZhaoCaiStrategyActivity.ShowType.Cash );
                break;
            default:
                break;
        }
    }
}
