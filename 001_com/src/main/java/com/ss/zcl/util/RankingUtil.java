/*
 * Holds the fixed ranking-list definitions: a string key for each ranking, and three arrays of
 * RankingType built from a display title, a key, a boolean flag, the default avatar drawable and a
 * tagline. The arrays repeat the keys as string literals instead of reading the constants, so
 * changing a key means editing both places. shoushanHotSongRanking is a single shared instance
 * that is also the second entry of typeRings, so a change made through either reference shows in
 * both. Every field is static and the arrays are not final, so any caller can replace an array or
 * its entries for the whole process.
 */
package com.ss.zcl.util;

import com.ss.zcl.R;
import com.ss.zcl.model.RankingType;

public class RankingUtil {
    /**
     * Each key here equals the second constructor argument of one entry in the arrays below, in
     * the same order as the matching array.
     */
    public static final String URL_RING_MY_RINGTONE = "myringtone"; //我的铃声
    public static final String URL_RING_SHOUSHAN = "favoriteSong"; //首善名歌榜
    public static final String URL_RING_LATEST = "newOpus"; //最新作品榜
    public static final String URL_RING_WEEK_HOTEST = "getweekredopus"; //周最火作品榜
    public static final String URL_RING_MONTH_HOTEST = "getMonthRedOpus"; //月最火作品榜
    public static final String URL_RING_HOTEST = "bestOpus"; //最火作品总榜
    public static final String URL_SINGER_SUPER_GIRL = "femalesort"; //首善女生榜
    public static final String URL_SINGER_SUPER_BOY = "femalesort"; //首善男生榜
    public static final String URL_SINGER_SHOUSHA_HOT = "reduserSort"; //首善红人榜
    public static final String URL_SINGER_LATEST_MEMBER = "newUser"; //最新会员榜
    public static final String URL_SINGER_WEEK_HOTEST = "getWeekRedSinger"; // 周最火歌手
    public static final String URL_SINGER_MONTH_HOTEST = "getMonthRedSinger"; // 月最火歌手
    public static final String URL_SINGER_HOTEST = "bestSinger"; //最火歌手总榜

    /**
     * These four keys line up one-to-one and in order with the entries of typeWealth.
     */
    public static final String URL_WEALTH_MONEY_GAINED = "rebate";//赚钱能人榜
    public static final String URL_WEALTH_MONEY_EXPEND = "expense";//花钱大度榜
    public static final String URL_WEALTH_SCORE_GAINED = "gainedscore";//积分达人榜
    public static final String URL_WEALTH_SCORE_EXPEND = "scoreexpense";//积分消费榜

    /**
     * Kept as a named field as well as being placed in typeRings, so code can reach this ranking
     * directly without knowing its array index, which is 1.
     */
    public static RankingType shoushanHotSongRanking = new RankingType("首善名歌榜", "favoriteSong", true,
            R.drawable.avatar_default, "歌声，诠释一种心情；坚持，铸就一种传奇；快乐，品味一种人生。");
    /**
     * Six entries: index 0 is the personal ringtone list and index 1 the shared
     * shoushanHotSongRanking; only these first two pass true for the flag, the other four pass
     * false.
     */
    public static RankingType[] typeRings = new RankingType[]{
            new RankingType("我的铃声", "myringtone", true,
                    R.drawable.avatar_default, "这里有我的心声、我的歌声、还有我的专属铃声。"),
            shoushanHotSongRanking,
            new RankingType("最新作品榜", "newOpus", false,
                    R.drawable.avatar_default, "此刻的我正在书写一段文字，唱响一个故事，分享一种心情。你呢？"),
            new RankingType("周最火作品榜", "getweekredopus", false,
                    R.drawable.avatar_default, "七天时间也许一晃而过，但是歌声却可以让快乐定格让时间成为永恒。"),
            new RankingType("月最火作品榜", "getMonthRedOpus", false,
                    R.drawable.avatar_default, "忙？累？可是最初的自己还在吗？写一首歌关于你我，唱一首歌关于生活。"),
            new RankingType("最火作品总榜", "bestOpus", false,
                    R.drawable.avatar_default, "这里是音乐的调色盘，这里是时尚的风向标，这里更是一片属于你的天空。")
    };


    /**
     * Seven entries; the first three pass true for the flag and the last four pass false.
     */
    public static RankingType[] typeSingers = {
            new RankingType("首善红人榜", "reduserSort", true,
                    R.drawable.avatar_default, "在首善音乐的海洋你是水手还是船长？在首善音乐的战场你是士兵还是勇将？"),
            new RankingType("首善女生榜", "femalesort", true,
                    R.drawable.avatar_default, "安安静静聆听，快快乐乐歌唱，做一个简单的女生，随心的歌者。"),
            new RankingType("首善男生榜", "femalesort", true,
                    R.drawable.avatar_default, "我学会了坚强，也学会了歌唱，却学不会遗忘。男生的心，你真的懂吗？"),
            new RankingType("最新会员榜", "newUser", false,
                    R.drawable.avatar_default, "这里是好玩又赚钱的“改词版”高潮音乐KTV！我已经是会员了，你也行动吧。"),
            new RankingType("周最火歌手榜", "getWeekRedSinger", false,
                    R.drawable.avatar_default, "唱的不是我，唱的是旋律的寂寞；火的不是歌，火的是音乐的狂热。"),
            new RankingType("月最火歌手榜", "getMonthRedSinger", false,
                    R.drawable.avatar_default, "这里有默默努力的菜鸟，有引吭高歌的凤凰。是菜鸟还是凤凰，由你决定。"),
            new RankingType("最火歌手总榜", "bestSinger", false,
                    R.drawable.avatar_default, "是状元？是榜眼?是探花？其实都不是，因为这里没有最好只有更好。")
    };

    /**
     * Four entries, and all of them pass true for the flag.
     */
    public static RankingType[] typeWealth = {
            new RankingType("赚钱能人榜", "rebate", true,
                    R.drawable.avatar_default, "快乐的歌唱总会收获阳光。一个会赚钱的铃铛，你值得拥有。"),
            new RankingType("花钱大度榜", "expense", true,
                    R.drawable.avatar_default, "挥金如土不是崇高的品质，而是丰收的喜悦。可谓是花钱难买我开心。"),
            new RankingType("积分达人榜", "gainedscore", true,
                    R.drawable.avatar_default, "积累我的收获，换取你的快乐。做这个“达人”我愿意。"),
            new RankingType("积分消费榜", "scoreexpense", true,
                    R.drawable.avatar_default, "积分不是万能的，没有积分则是万万不能的。积分堆积的更是一份难得的快乐。")
    };
}
