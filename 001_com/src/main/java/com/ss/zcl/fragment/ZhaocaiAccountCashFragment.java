/*
 * Shows the cash side of a user's account: level images, fortune and singer rankings, the amounts
 * needed for the next level, and the cumulative, spent and remaining totals. All of it is read
 * from a MyAccount passed in through setMyAccount. The account may arrive before or after the
 * views exist, so initViewData runs from both setMyAccount and onStart. It does nothing until the
 * fragment is added and an account is set, so whichever call comes last fills the views. Taps on
 * four rows open other screens through onClick.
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

public class ZhaocaiAccountCashFragment extends Fragment implements View.OnClickListener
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
     * Latest account passed to setMyAccount, kept so onStart can fill views that did not exist
     * when it arrived.
     */
    private MyAccount mAccount;

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate ( R.layout.fragment_zhaocai_zccount_cash, null );

        iv_singer_level = ( ImageView ) view.findViewById ( R.id.iv_singer_level );
        iv_fortune_level = ( ImageView ) view.findViewById ( R.id.iv_fortune_level );
        mFortuneLevel = ( TextView ) view.findViewById ( R.id.tv_fortune_level_num );
        mSingerLevel = ( TextView ) view.findViewById ( R.id.tv_singer_level_num );
        mFortuneRanking = ( TextView ) view.findViewById ( R.id.tv_fortune_ranking );
        mRequiredAmount = ( TextView ) view.findViewById ( R.id.tv_required_amount );
        mSingerRanking = ( TextView ) view.findViewById ( R.id.tv_singer_ranking );
        mRequiredPoints = ( TextView ) view.findViewById ( R.id.tv_required_points );
        mCumulativeCashCount = ( TextView ) view.findViewById ( R.id.tv_cumulative_cash_count );
        mConsumedNum = ( TextView ) view.findViewById ( R.id.tv_consumed_num );
        mAlso = ( TextView ) view.findViewById ( R.id.tv_also_the_remaining_num );

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart ();

        View view = getView ();

        if ( view != null )
        {
            // Listeners are attached on every start; setting one again replaces the previous
            // listener, so each row keeps a single listener.
            view.findViewById ( R.id.hll_goods_list ).setOnClickListener ( this );
            view.findViewById ( R.id.hll_broadcast_members ).setOnClickListener ( this );
            view.findViewById ( R.id.hll_lucky_raiders ).setOnClickListener ( this );
            view.findViewById ( R.id.layout_level_3 ).setOnClickListener ( this );
        }

        initViewData ();
    }

    public void setMyAccount( MyAccount account )
    {
        mAccount = account;
        initViewData ();
    }

    /**
     * Reads mAccount once into a local, so the guard and all the bindings below use the same
     * object.
     */
    private void initViewData()
    {
        MyAccount account = mAccount;
        if ( ! isAdded () || account == null )
        {
            return;
        }
        iv_fortune_level.setImageResource ( App.getRichsImage ( account.getRiches_grade () ) );
        iv_singer_level.setImageResource ( App.getSingersImage ( account.getTitle () ) );

        SpannableStringBuilder forRnk = new SpannableStringBuilder ();
        // Builds "<rank><current_standings>". The rank digits are tinted dark amber over their own
        // length, then the last four characters of the whole text a lighter orange. Example: rank
        // "12" plus a six-character suffix gives length 8, so the amber span covers 0–2 and the
        // orange one 4–8. If the suffix had fewer than four characters, the orange span would
        // reach into the number.
        forRnk.append ( account.getRiches_num () ).setSpan ( new ForegroundColorSpan ( Color.rgb ( 173, 121, 0 ) ), 0, account.getRiches_num ().length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        forRnk.append ( getString ( R.string.current_standings ) );
        forRnk.setSpan ( new ForegroundColorSpan ( Color.rgb ( 234, 154, 25 ) ), forRnk.length () - 4, forRnk.length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        mFortuneRanking.setText ( forRnk );

        // The next-level fortune requirement is formatted by CountUtil.getMoneyString before it
        // fills the resource's format argument.
        mRequiredAmount.setText ( getString ( R.string.the_required_amount_from_the_next_level,
                CountUtil.getMoneyString ( account.getRiches_next_grade () ) ) );

        // Same two-colour pattern as the fortune ranking, using the coin rank instead.
        SpannableStringBuilder sniRnk = new SpannableStringBuilder ();
        sniRnk.append ( account.getCoin_num () ).setSpan ( new ForegroundColorSpan ( Color.rgb ( 173, 121, 0 ) ), 0, account.getCoin_num ().length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        sniRnk.append ( getString ( R.string.current_standings ) );
        sniRnk.setSpan ( new ForegroundColorSpan ( Color.rgb ( 234, 154, 25 ) ), sniRnk.length () - 4, sniRnk.length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        mSingerRanking.setText ( sniRnk );

        String reqPoi = String.format ( getString ( R.string.from_the_next_level_needed_points ),
                account.getCoin_next_grade () );
        mRequiredPoints.setText ( reqPoi );
        // Cash totals come from rebate, expense and money; the coin fragment fills the same views
        // from its coin fields.
        mCumulativeCashCount.setText ( account.getRebate () );
        mConsumedNum.setText ( account.getExpense () );
        mAlso.setText ( account.getMoney () );
    }

    /**
     * Routes the four rows registered in onStart. layout_level_3 opens the account screen in
     * CashAccount mode, and the strategy row casts the host to BaseActivity, so this fragment
     * expects to sit in one.
     */
    @Override
    public void onClick ( View v )
    {
        switch ( v.getId () )
        {
            case R.id.layout_level_3:
                ZhaocaiAccountActivity.show ( getActivity (), ZhaocaiAccountActivity.ShowType.CashAccount );
                break;
            case R.id.hll_goods_list:
                GoodsListActivity.show ( getActivity (), GoodsListActivity.ShowType.VIP );
                break;
            case R.id.hll_broadcast_members:
                PromotionListActivity.show ( getActivity () );
                break;
            case R.id.hll_lucky_raiders:
                ZhaoCaiStrategyActivity.show ( ( BaseActivity ) getActivity (), ZhaoCaiStrategyActivity.ShowType.Cash );
                break;
            default:
                break;
        }
    }
}
