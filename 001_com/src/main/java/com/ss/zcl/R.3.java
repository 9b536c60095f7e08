package com.ss.zcl;

public final class R {
    public static final class id {
        public static final int head_img=0x7f0800fa;
        // aapt resource value: 0x7f0800fa

        public static final int head_lastUpdatedTextView=0x7f0804d9;
        // aapt resource value: 0x7f0804d9

        public static final int head_layout=0x7f080263;
        // aapt resource value: 0x7f080263

        public static final int head_progress=0x7f0800f9;
        // aapt resource value: 0x7f0800f9

        public static final int head_progressBar=0x7f08048d;
        // aapt resource value: 0x7f08048d

        public static final int head_tipsTextView=0x7f0804d8;
        // aapt resource value: 0x7f0804d8

        public static final int hg_head_root=0x7f080432;
        // aapt resource value: 0x7f080432

        public static final int hg_heads_root=0x7f080437;
        // aapt resource value: 0x7f080437

        public static final int hg_left=0x7f080438;
        // aapt resource value: 0x7f080438

        public static final int hg_left_bottom=0x7f08044f;
        // aapt resource value: 0x7f08044f

        public static final int hg_pull_grid=0x7f0803d5;
        // aapt resource value: 0x7f0803d5

        public static final int hg_right=0x7f080443;
        // aapt resource value: 0x7f080443

        public static final int hg_right_bottom=0x7f080459;
        // aapt resource value: 0x7f080459

        public static final int hhg_head=0x7f0803d6;
        // aapt resource value: 0x7f0803d6

        public static final int hiv_option=0x7f0800ba;
        // aapt resource value: 0x7f0800ba

        public static final int hiv_pic=0x7f080033;
        // aapt resource value: 0x7f080033

        public static final int hll_broadcast_members=0x7f080429;
        // aapt resource value: 0x7f080429

        public static final int hll_coin_usage=0x7f0800a8;
        // aapt resource value: 0x7f0800a8

        public static final int hll_exchange_member=0x7f0803fc;
        // aapt resource value: 0x7f0803fc

        public static final int hll_getcoin=0x7f080502;
        // aapt resource value: 0x7f080502

        public static final int hll_goods_list=0x7f080428;
        // aapt resource value: 0x7f080428

        public static final int hll_lucky_raiders=0x7f08042a;
        // aapt resource value: 0x7f08042a

        public static final int hll_member_benefits=0x7f0800a9;
        // aapt resource value: 0x7f0800a9

        public static final int hll_zhifubao_client=0x7f0800b5;
        // aapt resource value: 0x7f0800b5

        public static final int hll_zhifubao_web=0x7f0800b6;
        // aapt resource value: 0x7f0800b6

        public static final int hly_drift_bottles=0x7f080482;
        // aapt resource value: 0x7f080482

        public static final int hly_ring_set=0x7f0801ec;
        // aapt resource value: 0x7f0801ec

        public static final int home_empty=0x7f0803db;
        // aapt resource value: 0x7f0803db

        public static final int hrl_opus=0x7f0803f4;
        // aapt resource value: 0x7f0803f4

        public static final int hrl_ring=0x7f0803f7;
        // aapt resource value: 0x7f0803f7

        public static final int ib_close=0x7f08010a;
        // aapt resource value: 0x7f08010a

        public static final int icon=0x7f080501;
        // aapt resource value: 0x7f080501

        public static final int icon_cash=0x7f0804ad;
        // aapt resource value: 0x7f0804ad

        public static final int icon_cash_repost=0x7f0804bd;
        // aapt resource value: 0x7f0804bd

        public static final int icon_female=0x7f0801c9;
        // aapt resource value: 0x7f0801c9

        public static final int icon_headset=0x7f080265;
        // aapt resource value: 0x7f080265

        public static final int icon_keyboard=0x7f080375;
        // aapt resource value: 0x7f080375

        public static final int icon_male=0x7f0801c8;
        // aapt resource value: 0x7f0801c8

        public static final int icon_new=0x7f0804fa;
        // aapt resource value: 0x7f0804fa

        public static final int icon_sex_female=0x7f0802ff;
        // aapt resource value: 0x7f0802ff

        public static final int icon_sex_male=0x7f0802fe;
        // aapt resource value: 0x7f0802fe

        public static final int icon_vip=0x7f0801c5;
        // aapt resource value: 0x7f0801c5

        public static final int image1=0x7f080070;
        // aapt resource value: 0x7f080070

        public static final int imageButton1=0x7f080396;
        // aapt resource value: 0x7f080396

        public static final int imageEight=0x7f08034a;
        // aapt resource value: 0x7f08034a

        public static final int imageFirst=0x7f080343;
        // aapt resource value: 0x7f080343

        public static final int imageFive=0x7f080347;
        // aapt resource value: 0x7f080347

        public static final int imageForth=0x7f080346;
        // aapt resource value: 0x7f080346

        public static final int imageSecond=0x7f080344;
        // aapt resource value: 0x7f080344

        public static final int imageSevent=0x7f080349;
        // aapt resource value: 0x7f080349

        public static final int imageSix=0x7f080348;
        // aapt resource value: 0x7f080348

        public static final int imageThird=0x7f080345;
        // aapt resource value: 0x7f080345

        public static final int imageView=0x7f080232;
        // aapt resource value: 0x7f080232

        public static final int imageView1=0x7f0801e7;
        // aapt resource value: 0x7f0801e7

        public static final int imageView10=0x7f08020e;
        // aapt resource value: 0x7f08020e

        public static final int imageView11=0x7f080210;
        // aapt resource value: 0x7f080210

        public static final int imageView12=0x7f08020f;
        // aapt resource value: 0x7f08020f

        public static final int imageView13=0x7f080212;
        // aapt resource value: 0x7f080212

        public static final int imageView3=0x7f08024c;
        // aapt resource value: 0x7f08024c

        public static final int imageView4=0x7f080057;
        // aapt resource value: 0x7f080057

        public static final int imageView5=0x7f080058;
        // aapt resource value: 0x7f080058

        public static final int imageView6=0x7f08005b;
        // aapt resource value: 0x7f08005b

        public static final int imageView7=0x7f08005a;
        // aapt resource value: 0x7f08005a

        public static final int image_vip=0x7f080055;
        // aapt resource value: 0x7f080055

        public static final int imageswitcher_top_bg=0x7f0802ef;
        // aapt resource value: 0x7f0802ef

        public static final int img_avatar=0x7f080129;
        // aapt resource value: 0x7f080129

        public static final int img_status=0x7f08012b;
        // aapt resource value: 0x7f08012b

        public static final int img_v=0x7f080475;
        // aapt resource value: 0x7f080475

        public static final int indicator_1=0x7f0800f5;
        // aapt resource value: 0x7f0800f5

        public static final int indicator_2=0x7f0800f6;
        // aapt resource value: 0x7f0800f6

        public static final int indicator_3=0x7f0800f7;
        // aapt resource value: 0x7f0800f7

        public static final int info_layout=0x7f080473;
        // aapt resource value: 0x7f080473

        public static final int input_face=0x7f080020;
        // aapt resource value: 0x7f080020

        public static final int invisible=0x7f080001;
        // aapt resource value: 0x7f080001

        public static final int item_iv_face=0x7f080472;
        // aapt resource value: 0x7f080472

        public static final int iv=0x7f080150;
        // aapt resource value: 0x7f080150

        public static final int ivCheck=0x7f0804f0;
        // aapt resource value: 0x7f0804f0

        public static final int iv_1=0x7f08015b;
        // aapt resource value: 0x7f08015b

        public static final int iv_2=0x7f08015c;
        // aapt resource value: 0x7f08015c

        public static final int iv_3=0x7f08015d;
        // aapt resource value: 0x7f08015d

        public static final int iv_add_avatar=0x7f08002f;
        // aapt resource value: 0x7f08002f

        public static final int iv_amp=0x7f0804e2;
        // aapt resource value: 0x7f0804e2

        public static final int iv_arrow=0x7f0800ed;
        // aapt resource value: 0x7f0800ed

        public static final int iv_arrow_right=0x7f0803f2;
        // aapt resource value: 0x7f0803f2

        public static final int iv_auth_type=0x7f080189;
        // aapt resource value: 0x7f080189

        public static final int iv_avatar=0x7f0800b9;
        // aapt resource value: 0x7f0800b9

        public static final int iv_avatar_famous=0x7f08047d;
        // aapt resource value: 0x7f08047d

        public static final int iv_background=0x7f080136;
        // aapt resource value: 0x7f080136

        public static final int iv_bg=0x7f08048e;
        // aapt resource value: 0x7f08048e

        public static final int iv_cash=0x7f0800bf;
        // aapt resource value: 0x7f0800bf

        public static final int iv_cash_icon=0x7f08040d;
        // aapt resource value: 0x7f08040d

        public static final int iv_check=0x7f0802d6;
        // aapt resource value: 0x7f0802d6

        public static final int iv_close=0x7f080322;
        // aapt resource value: 0x7f080322

        public static final int iv_coin_icon=0x7f080411;
        // aapt resource value: 0x7f080411

        public static final int iv_cover=0x7f0800f8;
        // aapt resource value: 0x7f0800f8

        public static final int iv_dot=0x7f080152;
        // aapt resource value: 0x7f080152

        public static final int iv_dot_sing_friends=0x7f080367;
        // aapt resource value: 0x7f080367

        public static final int iv_famous_dot=0x7f080480;
        // aapt resource value: 0x7f080480

        public static final int iv_female=0x7f0800e8;
        // aapt resource value: 0x7f0800e8

        public static final int iv_flower=0x7f080134;
        // aapt resource value: 0x7f080134

        public static final int iv_flower_icon=0x7f080264;
        // aapt resource value: 0x7f080264

        public static final int iv_fortune_level=0x7f08041b;
        // aapt resource value: 0x7f08041b

        public static final int iv_front_cover=0x7f0804fb;
        // aapt resource value: 0x7f0804fb

        public static final int iv_gender=0x7f080477;
        // aapt resource value: 0x7f080477

        public static final int iv_home_grid_attention=0x7f08046e;
        // aapt resource value: 0x7f08046e

        public static final int iv_home_grid_attention_left=0x7f080442;
        // aapt resource value: 0x7f080442

        public static final int iv_home_grid_attention_left_bottom=0x7f080458;
        // aapt resource value: 0x7f080458

        public static final int iv_home_grid_attention_right=0x7f08044d;
        // aapt resource value: 0x7f08044d

        public static final int iv_home_grid_attention_right_bottom=0x7f080463;
        // aapt resource value: 0x7f080463

        public static final int iv_home_grid_flower=0x7f08044a;
        // aapt resource value: 0x7f08044a

        public static final int iv_home_grid_flower_bottom=0x7f080460;
        // aapt resource value: 0x7f080460

        public static final int iv_home_grid_flower_left=0x7f08043f;
        // aapt resource value: 0x7f08043f

        public static final int iv_home_grid_flower_left_bottom=0x7f080456;
        // aapt resource value: 0x7f080456

        public static final int iv_home_grid_sex=0x7f080468;
        // aapt resource value: 0x7f080468

        public static final int iv_home_grid_sex_left=0x7f08043c;
        // aapt resource value: 0x7f08043c

        public static final int iv_home_grid_sex_left_bottom=0x7f080453;
        // aapt resource value: 0x7f080453

        public static final int iv_home_grid_sex_right=0x7f080447;
        // aapt resource value: 0x7f080447

        public static final int iv_home_grid_sex_right_bottom=0x7f08045d;
        // aapt resource value: 0x7f08045d

        public static final int iv_icon=0x7f0803ee;
        // aapt resource value: 0x7f0803ee

        public static final int iv_icon_record=0x7f080307;
        // aapt resource value: 0x7f080307

        public static final int iv_icon_vip=0x7f0804ab;
        // aapt resource value: 0x7f0804ab

        public static final int iv_image=0x7f080148;
        // aapt resource value: 0x7f080148

        public static final int iv_info=0x7f0803d2;
        // aapt resource value: 0x7f0803d2

        public static final int iv_info_famous=0x7f0803cf;
        // aapt resource value: 0x7f0803cf

        public static final int iv_logo=0x7f080236;
        // aapt resource value: 0x7f080236

        public static final int iv_long_click_set_cover=0x7f08013e;
        // aapt resource value: 0x7f08013e

        public static final int iv_male=0x7f0800e7;
        // aapt resource value: 0x7f0800e7

        public static final int iv_member=0x7f08047a;
        // aapt resource value: 0x7f08047a

        public static final int iv_microphone=0x7f0800bc;
        // aapt resource value: 0x7f0800bc

        public static final int iv_mike=0x7f0800e9;
        // aapt resource value: 0x7f0800e9

        public static final int iv_mingren_legend=0x7f080403;
        // aapt resource value: 0x7f080403

        public static final int iv_music_draft_bottle=0x7f0804c4;
        // aapt resource value: 0x7f0804c4

        public static final int iv_new_msg_count_avatar=0x7f080494;
        // aapt resource value: 0x7f080494

        public static final int iv_original_pic=0x7f08019c;
        // aapt resource value: 0x7f08019c

        public static final int iv_personal_bg=0x7f08002b;
        // aapt resource value: 0x7f08002b

        public static final int iv_pic_1=0x7f08018f;
        // aapt resource value: 0x7f08018f

        public static final int iv_pic_2=0x7f080190;
        // aapt resource value: 0x7f080190

        public static final int iv_pic_3=0x7f080191;
        // aapt resource value: 0x7f080191

        public static final int iv_pic_4=0x7f080192;
        // aapt resource value: 0x7f080192

        public static final int iv_pic_5=0x7f080194;
        // aapt resource value: 0x7f080194

        public static final int iv_pic_6=0x7f080195;
        // aapt resource value: 0x7f080195

        public static final int iv_pic_7=0x7f080196;
        // aapt resource value: 0x7f080196

        public static final int iv_pic_8=0x7f080197;
        // aapt resource value: 0x7f080197

        public static final int iv_pic_home_grid=0x7f080465;
        // aapt resource value: 0x7f080465

        public static final int iv_pic_home_grid_left=0x7f080439;
        // aapt resource value: 0x7f080439

        public static final int iv_pic_home_grid_left_bottom=0x7f080450;
        // aapt resource value: 0x7f080450

        public static final int iv_pic_home_grid_right=0x7f080444;
        // aapt resource value: 0x7f080444

        public static final int iv_pic_home_grid_right_bottom=0x7f08045a;
        // aapt resource value: 0x7f08045a

        public static final int iv_pic_large=0x7f08018d;
        // aapt resource value: 0x7f08018d

        public static final int iv_placeholder=0x7f0802a8;
        // aapt resource value: 0x7f0802a8

        public static final int iv_pointer=0x7f080158;
        // aapt resource value: 0x7f080158

        public static final int iv_repost_icon=0x7f080267;
        // aapt resource value: 0x7f080267

        public static final int iv_repost_user_avatar=0x7f0804b9;
        // aapt resource value: 0x7f0804b9

        public static final int iv_repost_user_vip=0x7f0804ba;
        // aapt resource value: 0x7f0804ba

        public static final int iv_rich_level=0x7f080469;
        // aapt resource value: 0x7f080469

        public static final int iv_rich_level_left=0x7f08043e;
        // aapt resource value: 0x7f08043e

        public static final int iv_rich_level_left_bottom=0x7f080455;
        // aapt resource value: 0x7f080455

        public static final int iv_rich_level_right=0x7f080449;
        // aapt resource value: 0x7f080449

        public static final int iv_rich_level_right_bottom=0x7f08045f;
        // aapt resource value: 0x7f08045f

        public static final int iv_ring=0x7f0803f8;
        // aapt resource value: 0x7f0803f8

        public static final int iv_search_icon=0x7f080500;
        // aapt resource value: 0x7f080500

        public static final int iv_sex=0x7f080294;
        // aapt resource value: 0x7f080294

        public static final int iv_show_motto=0x7f08047b;
        // aapt resource value: 0x7f08047b

        public static final int iv_singer_level=0x7f080420;
        // aapt resource value: 0x7f080420

        public static final int iv_singer_level_left=0x7f08043d;
        // aapt resource value: 0x7f08043d

        public static final int iv_singer_level_left_bottom=0x7f080454;
        // aapt resource value: 0x7f080454

        public static final int iv_singer_level_right=0x7f080448;
        // aapt resource value: 0x7f080448

        public static final int iv_singer_level_right_bottom=0x7f08045e;
        // aapt resource value: 0x7f08045e

        public static final int iv_speaker=0x7f08011d;
        // aapt resource value: 0x7f08011d

        public static final int iv_title_arrrow=0x7f0802dc;
        // aapt resource value: 0x7f0802dc

        public static final int iv_user_avatar=0x7f0804aa;
        // aapt resource value: 0x7f0804aa

        public static final int iv_view_all_lrc=0x7f0804b5;
        // aapt resource value: 0x7f0804b5

        public static final int iv_vip=0x7f0800e6;
        // aapt resource value: 0x7f0800e6

        public static final int iv_voice=0x7f08014a;
        // aapt resource value: 0x7f08014a

        public static final int iv_warn=0x7f080154;
        // aapt resource value: 0x7f080154

        public static final int iv_wealth=0x7f0802ac;
        // aapt resource value: 0x7f0802ac

        public static final int key_board_icon=0x7f08037f;
        // aapt resource value: 0x7f08037f

        public static final int keyboard_divider=0x7f080376;
        // aapt resource value: 0x7f080376

        public static final int last_layout=0x7f08044e;
        // aapt resource value: 0x7f08044e

        public static final int last_line=0x7f08046a;
        // aapt resource value: 0x7f08046a

        public static final int layout=0x7f0801e9;
        // aapt resource value: 0x7f0801e9

        public static final int layout1=0x7f0800c3;
        // aapt resource value: 0x7f0800c3

        public static final int layout_adjust=0x7f08031d;
        // aapt resource value: 0x7f08031d

        public static final int layout_amp=0x7f0804e1;
        // aapt resource value: 0x7f0804e1

        public static final int layout_at=0x7f0804e9;
        // aapt resource value: 0x7f0804e9

        public static final int layout_avatar=0x7f0800e5;
        // aapt resource value: 0x7f0800e5

        public static final int layout_avatar_famous=0x7f08047c;
        // aapt resource value: 0x7f08047c

        public static final int layout_big_blocks=0x7f080164;
        // aapt resource value: 0x7f080164

        public static final int layout_blacklist=0x7f080144;
        // aapt resource value: 0x7f080144

        public static final int layout_bottom=0x7f08030e;
        // aapt resource value: 0x7f08030e

        public static final int layout_bottom_buttons=0x7f08030f;
        // aapt resource value: 0x7f08030f

        public static final int layout_bottom_done=0x7f080315;
        // aapt resource value: 0x7f080315

        public static final int layout_bottom_panel=0x7f08011b;
        // aapt resource value: 0x7f08011b

        public static final int layout_btn=0x7f080024;
        // aapt resource value: 0x7f080024

        public static final int layout_btns=0x7f08019d;
        // aapt resource value: 0x7f08019d

        public static final int layout_buttons=0x7f080300;
        // aapt resource value: 0x7f080300

        public static final int layout_channel_left_day=0x7f080141;
        // aapt resource value: 0x7f080141

        public static final int layout_comment=0x7f0804cb;
        // aapt resource value: 0x7f0804cb

        public static final int layout_comment_number=0x7f0804c8;
        // aapt resource value: 0x7f0804c8

        public static final int layout_content=0x7f08001b;
        // aapt resource value: 0x7f08001b

        public static final int layout_control=0x7f0802f5;
        // aapt resource value: 0x7f0802f5

        public static final int layout_edit_song_name=0x7f080316;
        // aapt resource value: 0x7f080316

        public static final int layout_enter_famous_zone=0x7f08047e;
        // aapt resource value: 0x7f08047e

        public static final int layout_face=0x7f080022;
        // aapt resource value: 0x7f080022

        public static final int layout_flower=0x7f0804ca;
        // aapt resource value: 0x7f0804ca

        public static final int layout_flower_and_comment=0x7f0804c7;
        // aapt resource value: 0x7f0804c7

        public static final int layout_head_content=0x7f08048f;
        // aapt resource value: 0x7f08048f

        public static final int layout_headset=0x7f08020a;
        // aapt resource value: 0x7f08020a

        public static final int layout_indicator=0x7f0800f4;
        // aapt resource value: 0x7f0800f4

        public static final int layout_info=0x7f080303;
        // aapt resource value: 0x7f080303

        public static final int layout_input=0x7f0802e4;
        // aapt resource value: 0x7f0802e4

        public static final int layout_input_sensitive=0x7f0801a4;
        // aapt resource value: 0x7f0801a4

        public static final int layout_keyboard=0x7f080374;
        // aapt resource value: 0x7f080374

        public static final int layout_left=0x7f080373;
        // aapt resource value: 0x7f080373

        public static final int layout_level_1=0x7f08041a;
        // aapt resource value: 0x7f08041a

        public static final int layout_level_2=0x7f08041f;
        // aapt resource value: 0x7f08041f

        public static final int layout_level_3=0x7f080427;
        // aapt resource value: 0x7f080427

        public static final int layout_logo=0x7f080235;
        // aapt resource value: 0x7f080235

        public static final int layout_lrc=0x7f0804b2;
        // aapt resource value: 0x7f0804b2

        public static final int layout_lrc_error=0x7f0802c4;
        // aapt resource value: 0x7f0802c4

        public static final int layout_mingren_content=0x7f080402;
        // aapt resource value: 0x7f080402

        public static final int layout_modify_corresponse=0x7f0802e0;
        // aapt resource value: 0x7f0802e0

        public static final int layout_modify_free=0x7f0802e1;
        // aapt resource value: 0x7f0802e1

        public static final int layout_msg=0x7f080146;
        // aapt resource value: 0x7f080146

        public static final int layout_msg_content=0x7f080147;
        // aapt resource value: 0x7f080147

        public static final int layout_music_draft_bottle=0x7f0804c3;
        // aapt resource value: 0x7f0804c3

        public static final int layout_name=0x7f080304;
        // aapt resource value: 0x7f080304

        public static final int layout_new_msg_count=0x7f080493;
        // aapt resource value: 0x7f080493

        public static final int layout_new_song=0x7f0802c3;
        // aapt resource value: 0x7f0802c3

        public static final int layout_operate=0x7f0802d5;
        // aapt resource value: 0x7f0802d5

        public static final int layout_other_option=0x7f0802c5;
        // aapt resource value: 0x7f0802c5

        public static final int layout_panel=0x7f0802e6;
        // aapt resource value: 0x7f0802e6

        public static final int layout_pics=0x7f08018c;
        // aapt resource value: 0x7f08018c

        public static final int layout_pics_line_1=0x7f08018e;
        // aapt resource value: 0x7f08018e

        public static final int layout_pics_line_2=0x7f080193;
        // aapt resource value: 0x7f080193

        public static final int layout_play=0x7f080320;
        // aapt resource value: 0x7f080320

        public static final int layout_preparing_song=0x7f0802f4;
        // aapt resource value: 0x7f0802f4

        public static final int layout_record_indicator=0x7f080308;
        // aapt resource value: 0x7f080308

        public static final int layout_reply=0x7f08018a;
        // aapt resource value: 0x7f08018a

        public static final int layout_repost_avatar=0x7f0804b8;
        // aapt resource value: 0x7f0804b8

        public static final int layout_repost_content=0x7f0804c5;
        // aapt resource value: 0x7f0804c5

        public static final int layout_repost_info=0x7f0804b7;
        // aapt resource value: 0x7f0804b7

        public static final int layout_repost_to_weibo_same_time=0x7f080288;
        // aapt resource value: 0x7f080288

        public static final int layout_right=0x7f080372;
        // aapt resource value: 0x7f080372

        public static final int layout_sbar=0x7f0802f6;
        // aapt resource value: 0x7f0802f6

        public static final int layout_search=0x7f080169;
        // aapt resource value: 0x7f080169

        public static final int layout_search_result_count=0x7f0800de;
        // aapt resource value: 0x7f0800de

        public static final int layout_segment=0x7f0802d2;
        // aapt resource value: 0x7f0802d2

        public static final int layout_singer_level=0x7f0800ea;
        // aapt resource value: 0x7f0800ea

        public static final int layout_song_tip=0x7f080332;
        // aapt resource value: 0x7f080332

        public static final int layout_sprite=0x7f08039a;
        // aapt resource value: 0x7f08039a

        public static final int layout_state=0x7f08014d;
        // aapt resource value: 0x7f08014d

        public static final int layout_super_parent=0x7f080135;
        // aapt resource value: 0x7f080135

        public static final int layout_tab=0x7f080139;
        // aapt resource value: 0x7f080139

        public static final int layout_title=0x7f0802ab;
        // aapt resource value: 0x7f0802ab

        public static final int layout_titles=0x7f080153;
        // aapt resource value: 0x7f080153

        public static final int layout_top=0x7f0802ee;
        // aapt resource value: 0x7f0802ee

        public static final int layout_userinfo=0x7f0802f9;
        // aapt resource value: 0x7f0802f9

        public static final int layout_view_all_lrc=0x7f0804b3;
        // aapt resource value: 0x7f0804b3

        public static final int layout_voice=0x7f080149;
        // aapt resource value: 0x7f080149

        public static final int layout_wealth=0x7f0802fc;
        // aapt resource value: 0x7f0802fc

        public static final int layout_works=0x7f0800e4;
        // aapt resource value: 0x7f0800e4

        public static final int left_skip=0x7f0802b6;
        // aapt resource value: 0x7f0802b6

        public static final int line=0x7f080329;
        // aapt resource value: 0x7f080329

        public static final int line_comment=0x7f080350;
        // aapt resource value: 0x7f080350

        public static final int line_home_grid_view=0x7f08046f;
        // aapt resource value: 0x7f08046f

        public static final int line_max=0x7f0802fb;
        // aapt resource value: 0x7f0802fb

        public static final int line_repost=0x7f0804b6;
        // aapt resource value: 0x7f0804b6

        public static final int linearLayout1=0x7f08001e;
        // aapt resource value: 0x7f08001e

        public static final int list=0x7f080122;
        // aapt resource value: 0x7f080122

        public static final int listview=0x7f08002e;
        // aapt resource value: 0x7f08002e

        public static final int listview_month=0x7f080228;
        // aapt resource value: 0x7f080228

        public static final int listview_total=0x7f080227;
        // aapt resource value: 0x7f080227

        public static final int ll_avatar_bg=0x7f08025e;
        // aapt resource value: 0x7f08025e

        public static final int ll_buy_goods=0x7f0800a6;
        // aapt resource value: 0x7f0800a6

        public static final int ll_facechoose=0x7f080380;
        // aapt resource value: 0x7f080380

        public static final int ll_famous_chat=0x7f0803ce;
        // aapt resource value: 0x7f0803ce

        public static final int ll_fans=0x7f0803c9;
        // aapt resource value: 0x7f0803c9

        public static final int ll_follow=0x7f0803c6;
        // aapt resource value: 0x7f0803c6

        public static final int ll_hg_frist=0x7f080433;
        // aapt resource value: 0x7f080433

        public static final int ll_hg_last=0x7f080434;
        // aapt resource value: 0x7f080434

        public static final int ll_hg_left=0x7f080435;
        // aapt resource value: 0x7f080435

        public static final int ll_hg_right=0x7f080436;
        // aapt resource value: 0x7f080436

        public static final int ll_home_grid_line_bg=0x7f080466;
        // aapt resource value: 0x7f080466

        public static final int ll_home_grid_line_bg_left=0x7f08043a;
        // aapt resource value: 0x7f08043a

        public static final int ll_home_grid_line_bg_left_bottom=0x7f080451;
        // aapt resource value: 0x7f080451

        public static final int ll_home_grid_line_bg_right=0x7f080445;
        // aapt resource value: 0x7f080445

        public static final int ll_home_grid_line_bg_right_bottom=0x7f08045b;
        // aapt resource value: 0x7f08045b

        public static final int ll_list_info_layout=0x7f0800fb;
        // aapt resource value: 0x7f0800fb

        public static final int ll_lrc=0x7f0801eb;
        // aapt resource value: 0x7f0801eb

        public static final int ll_one_tablehead=0x7f0801f3;
        // aapt resource value: 0x7f0801f3

        public static final int ll_one_tablehead_detail=0x7f0801f2;
        // aapt resource value: 0x7f0801f2

        public static final int ll_operating=0x7f0803cb;
        // aapt resource value: 0x7f0803cb

        public static final int ll_option=0x7f0801ea;
        // aapt resource value: 0x7f0801ea

        public static final int ll_pay_succcess=0x7f0800ac;
        // aapt resource value: 0x7f0800ac

        public static final int ll_pic=0x7f080184;
        // aapt resource value: 0x7f080184

        public static final int ll_tow_tablehead=0x7f0801f4;
        // aapt resource value: 0x7f0801f4

        public static final int ll_vip_name=0x7f0801f0;
        // aapt resource value: 0x7f0801f0

        public static final int ll_yinlian=0x7f0800b3;
        // aapt resource value: 0x7f0800b3

        public static final int ll_zhifubao=0x7f0800b4;
        // aapt resource value: 0x7f0800b4

        public static final int loading=0x7f08015e;
        // aapt resource value: 0x7f08015e

        public static final int loading_layout=0x7f08042b;
        // aapt resource value: 0x7f08042b

        public static final int loading_message=0x7f08042c;
        // aapt resource value: 0x7f08042c

        public static final int lucky_dollar=0x7f0801af;
        // aapt resource value: 0x7f0801af

        public static final int lucky_dollar_count=0x7f0801b0;
        // aapt resource value: 0x7f0801b0

        public static final int lucky_dollar_many=0x7f0801b1;
        // aapt resource value: 0x7f0801b1

        public static final int lucky_dollar_relin=0x7f0801ae;
        // aapt resource value: 0x7f0801ae

        public static final int lucky_raiders_lin=0x7f0800ce;
        // aapt resource value: 0x7f0800ce

        public static final int lv=0x7f080042;
        // aapt resource value: 0x7f080042

        public static final int lv_category=0x7f080168;
        // aapt resource value: 0x7f080168

        public static final int lv_mingren=0x7f08015f;
        // aapt resource value: 0x7f08015f

        public static final int lv_ring=0x7f0803fb;
        // aapt resource value: 0x7f0803fb

        public static final int lv_users=0x7f0800e0;
        // aapt resource value: 0x7f0800e0

        public static final int lv_works=0x7f0800e1;
        // aapt resource value: 0x7f0800e1

        public static final int ly_head_view=0x7f08002d;
        // aapt resource value: 0x7f08002d

        public static final int ly_personal_rise=0x7f080108;
        // aapt resource value: 0x7f080108

        public static final int lyricView=0x7f08030d;
        // aapt resource value: 0x7f08030d

        public static final int m_sex=0x7f0804ac;
        // aapt resource value: 0x7f0804ac

        public static final int make_ib=0x7f08048a;
        // aapt resource value: 0x7f08048a

        public static final int make_text=0x7f080488;
        // aapt resource value: 0x7f080488

        public static final int make_text_last=0x7f080489;
        // aapt resource value: 0x7f080489

        public static final int manualOnly=0x7f080011;
        // aapt resource value: 0x7f080011

        public static final int message=0x7f080006;
        // aapt resource value: 0x7f080006

        public static final int message_input_bar=0x7f08012c;
        // aapt resource value: 0x7f08012c

        public static final int message_notification_btn=0x7f0800d3;
        // aapt resource value: 0x7f0800d3

        public static final int message_notification_lin=0x7f0800d2;
        // aapt resource value: 0x7f0800d2

        public static final int microblogownername=0x7f0801b5;
        // aapt resource value: 0x7f0801b5

        public static final int microphone=0x7f0801cb;
        // aapt resource value: 0x7f0801cb

        public static final int microphone_repost=0x7f0804bc;
        // aapt resource value: 0x7f0804bc

        public static final int modify_password_lin=0x7f0800d7;
        // aapt resource value: 0x7f0800d7

        public static final int modify_view=0x7f0802e3;
        // aapt resource value: 0x7f0802e3

        public static final int money_coin_bg=0x7f08025b;
        // aapt resource value: 0x7f08025b

        public static final int money_coin_units=0x7f08025d;
        // aapt resource value: 0x7f08025d

        public static final int money_coni_type=0x7f08025a;
        // aapt resource value: 0x7f08025a

        public static final int mood_commend_layout=0x7f08034f;
        // aapt resource value: 0x7f08034f

        public static final int mood_deleted=0x7f08033f;
        // aapt resource value: 0x7f08033f

        public static final int mood_flower_commend_layout=0x7f08034c;
        // aapt resource value: 0x7f08034c

        public static final int mood_flower_layout=0x7f08034d;
        // aapt resource value: 0x7f08034d

        public static final int mood_flower_text=0x7f08034e;
        // aapt resource value: 0x7f08034e

        public static final int mood_head=0x7f08049a;
        // aapt resource value: 0x7f08049a

        public static final int mood_post_dot_comment_view=0x7f080199;
        // aapt resource value: 0x7f080199

        public static final int mood_post_galler=0x7f0801a1;
        // aapt resource value: 0x7f0801a1

        public static final int more_home_empty=0x7f0803e1;
        // aapt resource value: 0x7f0803e1

        public static final int more_layout=0x7f0803e0;
        // aapt resource value: 0x7f0803e0

        public static final int more_pull_refresh_scrollview=0x7f0803df;
        // aapt resource value: 0x7f0803df

        public static final int mr_sicang=0x7f080156;
        // aapt resource value: 0x7f080156

        public static final int msg_banner1=0x7f0803e8;
        // aapt resource value: 0x7f0803e8

        public static final int msg_banner2=0x7f0803ed;
        // aapt resource value: 0x7f0803ed

        public static final int msg_bg1=0x7f0803e5;
        // aapt resource value: 0x7f0803e5

        public static final int msg_bg2=0x7f0803ea;
        // aapt resource value: 0x7f0803ea

        public static final int msg_count1=0x7f0803e7;
        // aapt resource value: 0x7f0803e7

        public static final int msg_count2=0x7f0803ec;
        // aapt resource value: 0x7f0803ec

        public static final int msg_max1=0x7f0803e4;
        // aapt resource value: 0x7f0803e4

        public static final int msg_max2=0x7f0803e9;
        // aapt resource value: 0x7f0803e9

        public static final int msg_text=0x7f08012a;
        // aapt resource value: 0x7f08012a

        public static final int msg_title1=0x7f0803e6;
        // aapt resource value: 0x7f0803e6

        public static final int msg_title2=0x7f0803eb;
        // aapt resource value: 0x7f0803eb

        public static final int muisc_name=0x7f080260;
        // aapt resource value: 0x7f080260

        public static final int music_bottle_relin=0x7f0801aa;
        // aapt resource value: 0x7f0801aa

        public static final int music_draft_bottle=0x7f08026b;
        // aapt resource value: 0x7f08026b

        public static final int music_draft_bottle_comment=0x7f08026c;
        // aapt resource value: 0x7f08026c

        public static final int music_draft_bottle_relin=0x7f08026a;
        // aapt resource value: 0x7f08026a

        public static final int music_flower_relin=0x7f080286;
        // aapt resource value: 0x7f080286

        public static final int music_lric=0x7f080269;
        // aapt resource value: 0x7f080269

        public static final int musictopslin=0x7f0804a5;
        // aapt resource value: 0x7f0804a5

        public static final int my_micro_blog_viewpager=0x7f0804ce;
        // aapt resource value: 0x7f0804ce

        public static final int my_microblog_playall=0x7f0804a6;
        // aapt resource value: 0x7f0804a6

        public static final int my_microbloglistview=0x7f0801b8;
        // aapt resource value: 0x7f0801b8

        public static final int my_microblognavigation=0x7f0801b4;
        // aapt resource value: 0x7f0801b4

        public static final int my_wicroblog_point_iamgeone=0x7f0804cf;
        // aapt resource value: 0x7f0804cf

        public static final int my_wicroblog_point_iamgethree=0x7f0804d1;
        // aapt resource value: 0x7f0804d1

        public static final int my_wicroblog_point_iamgetwo=0x7f0804d0;
        // aapt resource value: 0x7f0804d0

        public static final int mybloglistView=0x7f0801b9;
        // aapt resource value: 0x7f0801b9

        public static final int mylinear=0x7f080030;
        // aapt resource value: 0x7f080030

        public static final int name_view=0x7f080399;
        // aapt resource value: 0x7f080399

        public static final int navigation_add_focus=0x7f0804d2;
        // aapt resource value: 0x7f0804d2

        public static final int navigation_focus_cance=0x7f0804d3;
        // aapt resource value: 0x7f0804d3

        public static final int navigation_layout=0x7f080041;
        // aapt resource value: 0x7f080041

        public static final int navigation_left_button=0x7f08010f;
        // aapt resource value: 0x7f08010f

        public static final int navigation_right_button=0x7f080155;
        // aapt resource value: 0x7f080155

        public static final int navigation_title=0x7f08033b;
        // aapt resource value: 0x7f08033b

        public static final int navigation_title_textView=0x7f080110;
        // aapt resource value: 0x7f080110

        public static final int new_listView=0x7f080496;
        // aapt resource value: 0x7f080496

        public static final int new_textView=0x7f080498;
        // aapt resource value: 0x7f080498

        public static final int one_class=0x7f0801f5;
        // aapt resource value: 0x7f0801f5

        public static final int opinions_feedback_lin=0x7f0800cf;
        // aapt resource value: 0x7f0800cf

        public static final int order_selection=0x7f0800aa;
        // aapt resource value: 0x7f0800aa

        public static final int order_selection_list=0x7f08035c;
        // aapt resource value: 0x7f08035c

        public static final int original_view=0x7f0802e2;
        // aapt resource value: 0x7f0802e2

        public static final int pager=0x7f080036;
        // aapt resource value: 0x7f080036

        public static final int parent=0x7f08033d;
        // aapt resource value: 0x7f08033d

        public static final int pay_title=0x7f0801bb;
        // aapt resource value: 0x7f0801bb

        public static final int pay_titleb=0x7f0801bc;
        // aapt resource value: 0x7f0801bc

        public static final int pay_titlec=0x7f0801bd;
        // aapt resource value: 0x7f0801bd

        public static final int pb_loding=0x7f08010b;
        // aapt resource value: 0x7f08010b

        public static final int pb_more_icon=0x7f080483;
        // aapt resource value: 0x7f080483

        public static final int pbar_downloading=0x7f08014b;
        // aapt resource value: 0x7f08014b

        public static final int pbar_loading=0x7f080044;
        // aapt resource value: 0x7f080044

        public static final int pbar_preparing_song=0x7f080111;
        // aapt resource value: 0x7f080111

        public static final int pbar_uploading=0x7f08014e;
        // aapt resource value: 0x7f08014e

        public static final int pengyouquan=0x7f08000c;
        // aapt resource value: 0x7f08000c

        public static final int person_authentication_information=0x7f0801db;
        // aapt resource value: 0x7f0801db

        public static final int person_authentication_information_lin=0x7f0801da;
        // aapt resource value: 0x7f0801da

        public static final int person_authentication_information_no=0x7f0801dc;
        // aapt resource value: 0x7f0801dc

        public static final int person_detail_area=0x7f0801d5;
        // aapt resource value: 0x7f0801d5

        public static final int person_detail_area_lin=0x7f0801d4;
        // aapt resource value: 0x7f0801d4

        public static final int person_detail_birthday=0x7f0801cf;
        // aapt resource value: 0x7f0801cf

        public static final int person_detail_birthday_lin=0x7f0801ce;
        // aapt resource value: 0x7f0801ce

        public static final int person_detail_lin=0x7f0801c3;
        // aapt resource value: 0x7f0801c3

        public static final int person_detail_profession=0x7f0801d2;
        // aapt resource value: 0x7f0801d2

        public static final int person_detail_profession_lin=0x7f0801d1;
        // aapt resource value: 0x7f0801d1

        public static final int person_detail_signature=0x7f0801d8;
        // aapt resource value: 0x7f0801d8

        public static final int person_detail_signature_lin=0x7f0801d7;
        // aapt resource value: 0x7f0801d7

        public static final int person_photos=0x7f0801e0;
        // aapt resource value: 0x7f0801e0

        public static final int person_photos_lin=0x7f0801df;
        // aapt resource value: 0x7f0801df

        public static final int person_photos_lin_no=0x7f0801e5;
        // aapt resource value: 0x7f0801e5

        public static final int person_photos_rep=0x7f0801e1;
        // aapt resource value: 0x7f0801e1

        public static final int personal_scroll_view=0x7f08002c;
        // aapt resource value: 0x7f08002c

        public static final int photo_lin=0x7f0801e2;
        // aapt resource value: 0x7f0801e2

        public static final int photo_no=0x7f0801e3;
        // aapt resource value: 0x7f0801e3

        public static final int photo_relin=0x7f0801de;
        // aapt resource value: 0x7f0801de

        public static final int photo_relin_no=0x7f0801e4;
        // aapt resource value: 0x7f0801e4

        public static final int piece_0=0x7f0802a1;
        // aapt resource value: 0x7f0802a1

        public static final int piece_1=0x7f0802a2;
        // aapt resource value: 0x7f0802a2

        public static final int piece_2=0x7f0802a3;
        // aapt resource value: 0x7f0802a3

        public static final int piece_3=0x7f0802a4;
        // aapt resource value: 0x7f0802a4

        public static final int piece_4=0x7f0802a5;
        // aapt resource value: 0x7f0802a5

        public static final int piece_5=0x7f0802a6;
        // aapt resource value: 0x7f0802a6

        public static final int piece_6=0x7f0802a7;
        // aapt resource value: 0x7f0802a7

        public static final int playallbtn=0x7f0804a8;
        // aapt resource value: 0x7f0804a8

        public static final int playallpausebtn=0x7f0804a9;
        // aapt resource value: 0x7f0804a9

        public static final int playtext=0x7f0804a7;
        // aapt resource value: 0x7f0804a7

        public static final int por_list_bg=0x7f0804d5;
        // aapt resource value: 0x7f0804d5

        public static final int price=0x7f080209;
        // aapt resource value: 0x7f080209

        public static final int price_linear=0x7f080208;
        // aapt resource value: 0x7f080208

        public static final int progressBar=0x7f080431;
        // aapt resource value: 0x7f080431

        public static final int progress_layout=0x7f08042f;
        // aapt resource value: 0x7f08042f

        public static final int prompt_textView=0x7f0804da;
        // aapt resource value: 0x7f0804da

        public static final int publich_gridview=0x7f080021;
        // aapt resource value: 0x7f080021

        public static final int pullDownFromTop=0x7f080012;
        // aapt resource value: 0x7f080012

        public static final int pullFromEnd=0x7f08000f;
        // aapt resource value: 0x7f08000f

        public static final int pullFromStart=0x7f08000e;
        // aapt resource value: 0x7f08000e

        public static final int pullUpFromBottom=0x7f080013;
        // aapt resource value: 0x7f080013

        public static final int pull_to_refresh_image=0x7f0804dc;
        // aapt resource value: 0x7f0804dc

        public static final int pull_to_refresh_progress=0x7f0804dd;
        // aapt resource value: 0x7f0804dd

        public static final int pull_to_refresh_sub_text=0x7f0804df;
        // aapt resource value: 0x7f0804df

    }

}
