package com.renletra.main;

public final class R {
    public static final class anim {
        public static final int alpha=2130968576;
        public static final int bottom_to_show=2130968577;
        public static final int hide_to_bottom=2130968578;
        public static final int inuptodown=2130968579;
        public static final int outdowntoup=2130968580;
    }
    public static final class array {
        public static final int EntrustPiceName=2131034152;
        public static final int EntrustPiceValue=2131034151;
        public static final int HouseSourceChaoXiang=2131034135;
        public static final int HouseSourceChaoXiangValue=2131034136;
        public static final int HouseSourceLouCengText=2131034133;
        public static final int HouseSourceLouCengValue=2131034134;
        public static final int HouseSourceOrderText=2131034137;
        public static final int HouseSourceOrderValue=2131034138;
        public static final int SRHouseAreaIdsName=2131034139;
        public static final int SRHouseAreaIdsValue=2131034140;
        public static final int RentPiceName=2131034142;
        public static final int RentPiceNameValue=2131034141;
        public static final int RentTenementName=2131034144;
        public static final int RentTenementNameValue=2131034143;
        public static final int RentSourceName=2131034146;
        public static final int RentSourceNameValue=2131034145;
        public static final int RentDecorateName=2131034148;
        public static final int RentDecorateNameValue=2131034147;
        public static final int RentRankName=2131034150;
        public static final int RentRankNameValue=2131034149;

        public static final int WYName=2131034154;
        public static final int WYValue=2131034153;

        public static final int sortName=2131034156;
        public static final int sortValue=2131034155;


        public static final int NewHouseRoomText=2131034120;
        public static final int NewHouseRoomValue=2131034121;
        public static final int NewHouseRegionText=2131034122;
        public static final int NewHouseRegionValue=2131034123;
        public static final int NewHouseTotalPriceText=2131034124;
        public static final int NewHouseTotalPriceValue=2131034125;
        public static final int NewHouseaAreaText=2131034126;
        public static final int NewHouseAreaValue=2131034127;
        public static final int NewHouseaRoadText=2131034128;
        public static final int NewHouseRoadValue=2131034129;
        /**
         * 计算器
         */
        public static final int cal_gfnl_hknx_year=2131034130;
        public static final int cal_bx_ll_list=2131034131;
        public static final int cal_bx_type=2131034132;
        public static final int textcolor=2131034112;
        public static final int textcolor2=2131034115;
        public static final int textcolor3=2131034117;
        public static final int tvDeclare=2131034116;
        public static final int tvMailbox=2131034114;
        public static final int tvNewHouse=2131034119;
        public static final int tvPhone=2131034113;
        public static final int tvShh=2131034118;
    }

    public static final class attr {
        public static final int animationDuration=2130771985;
        public static final int dividing=2130771981;
        public static final int entries=2130771982;
        public static final int gravity=2130771983;
        public static final int imageSrc=2130771979;
        public static final int labBackground=2130771975;
        public static final int labColor=2130771972;
        public static final int labPadding=2130771974;
        public static final int labSize=2130771973;
        public static final int maxLine=2130771976;
        public static final int maxScore=2130771978;
        public static final int score=2130771977;
        public static final int selectable=2130771980;
        public static final int spacing=2130771986;
        public static final int textBackground=2130771971;
        public static final int textColor=2130771968;
        public static final int textPadding=2130771970;
        public static final int textSize=2130771969;
        public static final int unselectedAlpha=2130771987;
    }
    public static final class color {
        public static final int bgColor=2131099681;
        public static final int biankuang=2131099677;
        public static final int black=2131099650;
        public static final int black_textview=2131099684;
        public static final int blacktextcolor=2131099671;
        public static final int blue=2131099654;
        public static final int bluetextcolor=2131099670;
        public static final int btn_shap_inside=2131099679;
        public static final int citylist_bgc=2131099706;
        public static final int citylist_red=2131099707;
        public static final int comm_Color=2131099666;
        public static final int comm_bgColor=2131099680;
        public static final int comm_blue_purple=2131099715;
        public static final int comm_blue_textcolor=2131099686;
        public static final int comm_blueword=2131099717;
        public static final int comm_content=2131099709;
        public static final int comm_contentred=2131099719;
        public static final int comm_contentsmall=2131099718;
        public static final int comm_gold_textcolor=2131099687;
        public static final int comm_greenfill=2131099712;
        public static final int comm_greyfill=2131099714;
        public static final int comm_greyframe=2131099713;
        public static final int comm_login_graytextcolor=2131099683;
        public static final int comm_login_pinkBg=2131099710;
        public static final int comm_msgBg=2131099720;
        public static final int comm_pink=2131099716;
        public static final int comm_pinkword=2131099711;
        public static final int comm_titleColor=2131099682;
        public static final int comm_yellow=2131099721;
        public static final int custominfoline=2131099708;
        public static final int dark_blue=2131099649;
        public static final int edit_insideColor=2131099678;
        public static final int gold=2131099652;
        public static final int gray=2131099651;
        public static final int green=2131099655;
        public static final int green2=2131099656;
        public static final int half_tra=2131099653;
        public static final int housedetail_red_bg=2131099667;
        public static final int huibaise=2131099676;
        public static final int newhousedetail_addressbg=2131099675;
        public static final int newhousedetail_imgbg=2131099674;
        public static final int newhousetextcolor=2131099668;
        public static final int newhousetiteltextcolor=2131099669;
        public static final int popwind_bg=2131099699;
        public static final int popwind_orange_bg=2131099661;
        public static final int popwind_red=2131099700;
        public static final int purshase_bg=2131099662;
        public static final int purshase_bg_check=2131099663;
        public static final int purshase_item_black_text=2131099664;
        public static final int purshase_s_text_color=2131099665;
        public static final int red_ff7d67=2131099659;
        public static final int red_textcolor=2131099660;
        public static final int redtextcolor=2131099672;
        public static final int tab_layout1_message=2131099698;
        public static final int tab_layout1_newhouse=2131099695;
        public static final int tab_layout1_renthouse=2131099697;
        public static final int tab_layout1_secondHandHouse=2131099696;
        public static final int tab_layout2_bestNewHouse=2131099701;
        public static final int tab_layout2_groupBuyHouse=2131099704;
        public static final int tab_layout2_hotRenthouse=2131099703;
        public static final int tab_layout2_hotSecondHandHouse=2131099702;
        public static final int tab_layout2_tuijianzhuanyong=2131099705;
        public static final int tabhost_bg=2131099688;
        public static final int tabhost_icon_checked=2131099691;
        public static final int tabhost_icon_normal=2131099690;
        public static final int tabhost_textcolor=2131099689;
        public static final int tjzy_bg=2131099658;
        public static final int tjzy_yellow_bg=2131099657;
        public static final int transparent=2131099685;
        public static final int transparent_half=2131099673;
        public static final int white=2131099648;
        public static final int xiaoqu_rdbutton_bg_click=2131099694;
        public static final int xiaoqu_rdbutton_bg_normal=2131099693;
        public static final int xiaoqu_textcolor=2131099692;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=2131165184;
        public static final int activity_vertical_margin=2131165185;

        public static final int dip2pix=2131165188;
        public static final int padding_15dp=2131165193;
        public static final int padding_5dp=2131165192;
        public static final int padding_large=2131165191;
        public static final int padding_medium=2131165190;
        public static final int padding_small=2131165189;
        public static final int popmenu_width=2131165186;
        public static final int popmenu_yoff=2131165187;
        public static final int purshase_layout_width=2131165194;
    }
    public static final class drawable {

        public static final int arrow=2130837504;
        public static final int arrow_circle_right=2130837505;
        public static final int arrow_gray_icon=2130837506;
        public static final int arrow_left=2130837507;
        public static final int arrow_right=2130837508;

        public static final int b354666f725f383931376c1f=2130837509;
        public static final int bg_ad_choose=2130837510;
        public static final int bg_blue=2130837511;
        public static final int bg_blue2blue_textbg=2130837512;
        public static final int bg_fygl=2130837513;
        public static final int bg_housedetail=2130837514;
        public static final int bg_line=2130837515;
        public static final int bg_orange=2130837516;
        public static final int bg_pop_item=2130837517;
        public static final int bg_pop_pressed=2130837518;
        public static final int bg_progress_bar=2130837519;
        public static final int bg_redcorners2witharinsiad=2130837520;
        public static final int bg_tjzy_1=2130837521;
        public static final int bg_tjzy_2=2130837522;
        public static final int bg_tjzy_tvbg=2130837523;


        public static final int bg_tjzy_yellow_tvbg=2130837524;
        public static final int bg_wdxj_tx=2130837525;
        public static final int bg_wtfy=2130837526;

        public static final int box_details_amount=2130837527;
        public static final int box_map_default=2130837528;
        public static final int bq_amazed=2130837529;
        public static final int bq_angry=2130837530;
        public static final int bq_complacent=2130837531;
        public static final int bq_crazy=2130837532;
        public static final int bq_cry=2130837533;
        public static final int bq_exhaustion=2130837534;
        public static final int bq_faint=2130837535;
        public static final int bq_happy=2130837536;
        public static final int bq_like=2130837537;
        public static final int bq_move=2130837538;
        public static final int bq_query=2130837539;
        public static final int bq_smile=2130837540;
        public static final int bq_snicker=2130837541;
        public static final int bq_stupify=2130837542;
        public static final int bq_surprise=2130837543;
        public static final int btn_cancel_choose=2130837544;
        public static final int btn_cancel_normal=2130837545;
        public static final int btn_collect_choose=2130837546;
        public static final int btn_collect_normal=2130837547;
        public static final int btn_fb_choose=2130837548;
        public static final int btn_fb_normal=2130837549;
        public static final int btn_fygl_choose=2130837550;
        public static final int btn_fygl_delete=2130837551;
        public static final int btn_fygl_normal=2130837552;
        public static final int btn_fygl_right=2130837553;
        public static final int btn_home_choose=2130837554;
        public static final int btn_home_normal=2130837555;
        public static final int btn_khgl_choose=2130837556;
        public static final int btn_khgl_normal=2130837557;
        public static final int btn_left=2130837558;
        public static final int btn_more=2130837559;
        public static final int btn_my_choose=2130837560;
        public static final int btn_my_normal=2130837561;
        public static final int btn_pic=2130837562;
        public static final int btn_rant_choose=2130837563;
        public static final int btn_rant_normal=2130837564;
        public static final int btn_refresh_choose=2130837565;
        public static final int btn_refresh_normal=2130837566;
        public static final int btn_right=2130837567;
        public static final int btn_right_gray=2130837568;
        public static final int btn_sale_choose=2130837569;
        public static final int btn_sale_normal=2130837570;
        public static final int btn_search_choose=2130837571;
        public static final int btn_search_normal=2130837572;
        public static final int btn_tg_choose=2130837573;
        public static final int btn_tg_normal=2130837574;
        public static final int btn_top_back_left=2130837575;
        public static final int btn_top_back_right=2130837576;
        public static final int btn_top_down=2130837577;
        public static final int btn_top_zb=2130837578;
        public static final int btn_wtfy_choose=2130837579;
        public static final int btn_wtfy_normal=2130837580;
        public static final int btn_yxbm=2130837581;
        public static final int building_name_bg=2130837582;
        public static final int button_bound_select=2130837583;
        public static final int button_details_message=2130837584;
        public static final int button_details_phone=2130837585;
        public static final int button_manage_availability=2130837586;
        public static final int button_manage_buying=2130837587;
        public static final int button_manage_customer=2130837588;
        public static final int button_manage_delegation=2130837589;
        public static final int button_manage_refresh=2130837590;
        public static final int button_manage_rent=2130837591;
        public static final int button_manage_sale=2130837592;
        public static final int button_manage_user=2130837593;
        public static final int button_personal_delete=2130837594;
        public static final int button_personal_edit=2130837595;
        public static final int c_apply_radiotitle_color=2130837596;
        public static final int c_back_button_selector=2130837597;
        public static final int c_bg_blue_board=2130837598;
        public static final int c_bg_gray_board=2130837599;
        public static final int c_edittext_search=2130837600;
        public static final int c_gold_radiobutton=2130837601;
        public static final int c_halving_line=2130837602;
        public static final int c_list_footview_more_selector=2130837603;
        public static final int c_loading_program=2130837604;
        public static final int c_login_search_newpass=2130837605;
        public static final int c_olduser2binding_radiosearch_blue=2130837606;
        public static final int c_progress_circle=2130837607;
        public static final int c_radiogroup_left_selector=2130837608;
        public static final int c_radiogroup_left_selector_2=2130837609;
        public static final int c_radiogroup_left_selector_black=2130837610;
        public static final int c_radiogroup_left_white=2130837611;
        public static final int c_radiogroup_mid_select3=2130837612;
        public static final int c_radiogroup_mid_select_white=2130837613;
        public static final int c_radiogroup_mid_selector=2130837614;
        public static final int c_radiogroup_mid_selector_2=2130837615;
        public static final int c_radiogroup_right_selector=2130837616;
        public static final int c_radiogroup_right_selector_2=2130837617;
        public static final int c_radiogroup_right_selector_black=2130837618;
        public static final int c_radiogroup_right_selector_white=2130837619;
        public static final int c_radiotextchange_selector=2130837620;
        public static final int c_single_spinner_title_selector=2130837621;
        public static final int cal_btn=2130837622;
        public static final int cal_btn_text=2130837623;
        public static final int cal_round=2130837624;
        public static final int cal_table=2130837625;
        public static final int check=2130837626;
        public static final int check_orange_icon=2130837627;
        public static final int check_red_icon=2130837628;
        public static final int close_icon=2130837629;
        public static final int color_gray_2_red=2130837630;
        public static final int color_radiobutton=2130837631;
        public static final int common_gray_coner=2130837632;
        public static final int custom_dialog_bg_shape=2130837633;
        public static final int custom_dialog_foot_bg_shape=2130837634;
        public static final int da_marker_red=2130837635;
        public static final int dark_halving_line=2130837636;
        public static final int default_ad=2130837637;
        public static final int default_portrait_icon=2130837638;

        public static final int drawable_qixoqu_radiobutton_bg=2130837639;
        public static final int drawable_qixoqu_radiobutton_maddle_bg=2130837640;
        public static final int drawable_qixoqu_radiobutton_textview=2130837641;
        public static final int drop_gray_arrow=2130837642;
        public static final int edit_shape_greylien_all=2130837643;
        public static final int edit_yzm_shape_noright=2130837644;
        public static final int golden_2click_gray=2130837645;
        public static final int halving_line=2130837646;
        public static final int home_btn_bg=2130837647;
        public static final int housing_details_bg=2130837648;
        public static final int ic_delete=2130837649;
        public static final int ic_launcher=2130837650;
        public static final int icon_bulb=2130837651;
        public static final int icon_circum_arrow=2130837652;
        public static final int icon_commission=2130837653;
        public static final int icon_cue_ok=2130837654;
        public static final int icon_details_anchor=2130837655;
        public static final int icon_dl_name=2130837656;
        public static final int icon_esf=2130837657;
        public static final int icon_gfys=2130837658;
        public static final int icon_hot=2130837659;
        public static final int icon_jpxf=2130837660;
        public static final int icon_key=2130837661;
        public static final int icon_list_down=2130837662;
        public static final int icon_location=2130837663;
        public static final int icon_location_tjzy=2130837664;
        public static final int icon_mine=2130837665;
        public static final int icon_myrelease_phone=2130837666;
        public static final int icon_myrelease_user=2130837667;
        public static final int icon_name=2130837668;
        public static final int icon_pageball_choose=2130837669;
        public static final int icon_pageball_normal=2130837670;
        public static final int icon_personal_grayarrow=2130837671;
        public static final int icon_phone=2130837672;
        public static final int icon_price_down=2130837673;
        public static final int icon_price_up=2130837674;
        public static final int icon_qjkf_play=2130837675;
        public static final int icon_rmzf=2130837676;
        public static final int icon_sale_bluearrow=2130837677;
        public static final int icon_sale_inform=2130837678;
        public static final int icon_search=2130837679;
        public static final int icon_sy_fdjsq=2130837680;
        public static final int icon_tg=2130837681;
        public static final int icon_tjzy_cue=2130837682;
        public static final int icon_tjzy_kft=2130837683;
        public static final int icon_tjzy_name=2130837684;
        public static final int icon_tjzy_phone=2130837685;
        public static final int icon_tjzy_s=2130837686;
        public static final int icon_tjzy_share=2130837687;
        public static final int icon_tjzy_success=2130837688;
        public static final int icon_tjzy_yj=2130837689;
        public static final int icon_txz=2130837690;
        public static final int icon_warn=2130837691;
        public static final int icon_xf=2130837692;
        public static final int icon_zf=2130837693;
        public static final int icon_zx=2130837694;
        public static final int image=2130837695;
        public static final int jhome_fygl_select=2130837696;
        public static final int jhome_rant_select=2130837697;
        public static final int jhome_refresh_select=2130837698;
        public static final int jhome_wdfy_select=2130837699;
        public static final int jjrdp_frame=2130837700;
        public static final int layerlist_shape_greylien_whiteinput=2130837701;
        public static final int line=2130837702;
        public static final int line5=2130837703;
        public static final int line6=2130837704;
        public static final int line7=2130837705;
        public static final int line8=2130837706;
        public static final int line_2=2130837707;
        public static final int line_4=2130837708;
        public static final int line_6=2130837709;
        public static final int line_9=2130837710;
        public static final int loading_progress=2130837711;
        public static final int location=2130837712;
        public static final int mainlogin_radiotextchange=2130837713;
        public static final int mainlogin_radiotextchange_pink=2130837714;
        public static final int my_progress=2130837715;
        public static final int my_progressbar_style=2130837716;
        public static final int myinfo_cancle_button_selector=2130837717;
        public static final int newhouse_list_title_blue=2130837718;
        public static final int newhouse_list_title_white=2130837719;
        public static final int no_tick=2130837720;
        public static final int nologo=2130837721;
        public static final int none=2130837722;
        public static final int pass_box=2130837723;
        public static final int pic_bg=2130837724;
        public static final int popmenu_bg=2130837725;
        public static final int popup_list_selected=2130837726;
        public static final int popwind_item_bg=2130837727;
        public static final int progressbar_style=2130837728;
        public static final int purshase_edittext_custom=2130837729;
        public static final int qd=2130837730;
        public static final int redbutton_click2_white=2130837731;
        public static final int rounded_button=2130837732;
        public static final int screen_lelt_shadow=2130837733;
        public static final int screen_list_title_bg_chose=2130837734;
        public static final int security_code_box=2130837735;
        public static final int self_loc_property=2130837736;
        public static final int shap_blue2white_btn=2130837737;
        public static final int shap_red2blak_blacktext=2130837738;
        public static final int shape_bg_frame_white_line=2130837739;
        public static final int shape_blue_frame_bg_fill_line=2130837740;
        public static final int shape_geen_frame_white_fill_line=2130837741;
        public static final int shape_getcode_blus=2130837742;
        public static final int shape_gold_frame_gold_fill_line=2130837743;
        public static final int shape_gold_frame_gold_fill_line2=2130837744;
        public static final int shape_green_frame_green_fill_line=2130837745;
        public static final int shape_green_frame_green_fill_line2=2130837746;
        public static final int shape_green_frame_trant_fill_line=2130837747;
        public static final int shape_green_frame_trant_fill_line2=2130837748;
        public static final int shape_grey_frame_blue_purple_fill_line=2130837749;
        public static final int shape_grey_frame_green_fill_line=2130837750;
        public static final int shape_grey_frame_grey_fill_line=2130837751;
        public static final int shape_grey_frame_grey_fill_line2=2130837752;
        public static final int shape_grey_frame_grey_fill_line3=2130837753;
        public static final int shape_grey_frame_white_fill_line=2130837754;
        public static final int shape_grey_line=2130837755;
        public static final int shape_grey_line_white_input=2130837756;
        public static final int shape_pink_frame_pink_fill_line=2130837757;
        public static final int shape_white_frame_pink_fill_line=2130837758;
        public static final int shape_white_frame_white_fill_line=2130837759;
        public static final int shape_yellow_frame_trant_fill_line=2130837760;
        public static final int start_01=2130837761;
        public static final int start_02=2130837762;
        public static final int start_03=2130837763;
        public static final int start_04=2130837764;
        public static final int switch_off_icon=2130837765;
        public static final int switch_on_icon=2130837766;
        public static final int tab_collectview_icon=2130837767;
        public static final int tab_fbview_icon=2130837768;
        public static final int tab_homeview_icon=2130837769;
        public static final int tab_myview_icon=2130837770;
        public static final int tab_tabxqinfo_center_bg=2130837771;
        public static final int tab_tabxqinfo_left_bg=2130837772;
        public static final int tab_tabxqinfo_right_bg=2130837773;
        public static final int tableview_line_down=2130837774;
        public static final int tableview_line_up=2130837775;
        public static final int textimage=2130837776;
        public static final int tick_red=2130837777;
        public static final int uniterming_icon=2130837778;
        public static final int unload_tag=2130837779;

        public static final int wheel_bg=2130837780;
        public static final int wheel_val=2130837781;
        public static final int zhome_fbfy_selector=2130837782;
        public static final int zhome_fbtg_selector=2130837783;
        public static final int zhome_fygl_selector=2130837784;
        public static final int zhome_khgl_selector=2130837785;
        public static final int zhome_userinfo_selector=2130837786;
        public static final int zpgy=2130837787;
    }
    public static final class id {

        public static final int AutoCompleteTextView_property=2131231348;

        public static final int Blank=2131231046;
        public static final int Button=2131231119;
        public static final int Button_left=2131231147;
        public static final int Button_leftbutton=2131230917;
        public static final int Button_right=2131231149;
        public static final int Button_rightbutton=2131230923;
        public static final int Button_text=2131231494;

        public static final int EditText_report_content=2131231479;

        public static final int EditText_report_phone=2131231480;
        public static final int Esf_radio=2131231428;
        public static final int GridView=2131231504;
        public static final int GridView_chosed=2131231251;
        public static final int GridView_img_avater1=2131230739;
        public static final int GridView_img_avater2=2131230765;

        public static final int GridView_img_certificate=2131230742;
        public static final int GridView_img_housePic=2131231336;
        public static final int GridView_img_huxing=2131231568;
        public static final int GridView_img_other=2131231572;
        public static final int GridView_show=2131231244;
        public static final int ImageView=2131231104;
        public static final int ImageView_arrow=2131230910;
        public static final int ImageView_huxing_1=2131230957;
        public static final int ImageView_huxing_2=2131230962;
        public static final int ImageView_huxing_3=2131230967;
        public static final int ImageView_logo=2131230930;

        public static final int Image_leftimg=2131230918;
        public static final int Image_leftimg2=2131230921;
        public static final int Image_line=2131230926;
        public static final int Layout1=2131230825;
        public static final int Layout2=2131230829;
        public static final int Layout3=2131230834;
        public static final int Layout4=2131230839;
        public static final int Layout5=2131230844;
        public static final int Layout6=2131230849;
        public static final int LinearLayout=2131230891;

        public static final int LinearLayout_Loading=2131231015;
        public static final int LinearLayout_More=2131231017;
        public static final int LinearLayout_container=2131231449;

        public static final int LinearLayout_foot=2131231146;
        public static final int LinearLayout_frame=2131231448;

        public static final int LinearLayout_huxing_1=2131230956;
        public static final int LinearLayout_huxing_2=2131230961;
        public static final int LinearLayout_huxing_3=2131230966;
        public static final int LinearLayout_huxing_pic=2131230955;

        public static final int LinearLayout_purshase_like_=2131230971;

        public static final int LinearLayout_loading_bar=2131231197;

        public static final int List1=2131231520;
        public static final int List2=2131231521;
        public static final int ListView=2131230893;
        public static final int MultiSpinnerView=2131231481;
        public static final int ProgressBar=2131230851;
        public static final int RadioGroup=2131230736;
        public static final int RecommendOnClick=2131231628;
        public static final int RelationLayout=2131230909;
        public static final int RelativeLayout=2131230890;
        public static final int RelativeLayout_container=2131231144;

        public static final int RelativeLayout_line=2131231291;
        public static final int Relative_bar_left=2131230916;
        public static final int Relative_bar_right=2131230922;
        public static final int Rent_radio=2131231332;
        public static final int RichTextView=2131230983;
        public static final int Sale_radio=2131231331;
        public static final int TextView=2131230978;

        public static final int TextView1=2131231051;
        public static final int TextView2=2131231074;
        public static final int TextView3=2131231187;

        public static final int TextView4=2131231237;

        public static final int TextView5=2131231532;

        public static final int TextView_bar_title=2131230914;
        public static final int TextView_chosed=2131230911;
        public static final int TextView_content=2131231103;
        public static final int TextView_huxing_1_area=2131230960;
        public static final int TextView_huxing_1_huxing=2131230959;
        public static final int TextView_huxing_1_name=2131230958;
        public static final int TextView_huxing_2_area=2131230965;
        public static final int TextView_huxing_2_huxing=2131230964;
        public static final int TextView_huxing_2_name=2131230963;
        public static final int TextView_huxing_3_area=2131230970;
        public static final int TextView_huxing_3_huxing=2131230969;
        public static final int TextView_huxing_3_name=2131230968;
        public static final int TextView_loading_bar=2131231198;
        public static final int TextView_title=2131230892;
        public static final int Text_leftclick=2131230919;
        public static final int Text_righclick=2131230925;
        public static final int TitleView_title=2131231143;
        public static final int View_space=2131231148;
        public static final int action_settings=2131231674;
        public static final int address_layout=2131231156;
        public static final int big_layout1=2131231334;
        public static final int big_layout2=2131231337;
        public static final int bottom=2131230721;
        public static final int box=2131231214;

        public static final int btnResult=2131231231;

        public static final int btn_ad_back=2131231194;

        public static final int btn_ad_front=2131231193;

        public static final int btn_ad_refresh=2131231192;

        public static final int btn_choses_shijing=2131231242;
        public static final int btn_choses_yangban=2131231241;
        public static final int btn_choses_zhoubian=2131231243;

        public static final int btn_cusmanage_newNum=2131231026;
        public static final int btn_cusmanage_refresh=2131231126;
        public static final int btn_cusmanage_rentNum=2131231027;
        public static final int btn_cusmanage_shhNum=2131231028;

        public static final int btn_custommsg_answer=2131231063;

        public static final int btn_date_return=2131231498;
        public static final int btn_display_delete=2131231328;
        public static final int btn_display_insert=2131231329;
        public static final int btn_get=2131230733;
        public static final int btn_item_cancel=2131231102;
        public static final int btn_item_deal=2131231100;
        public static final int btn_item_delete=2131231101;

        public static final int btn_jhome_CommissionHouseSource=2131231425;
        public static final int btn_jhome_RefreshSettings=2131231426;
        public static final int btn_jhome_RentHouseSource=2131231423;
        public static final int btn_jhome_SaleHouseSource=2131231422;
        public static final int btn_jhome_houseSourceManage=2131231424;
        public static final int btn_jhome_userInfo=2131231427;
        public static final int btn_loadmoretext=2131231018;

        public static final int btn_num_return=2131231503;
        public static final int btn_pic_cancel=2131231549;
        public static final int btn_pic_huxing=2131231150;
        public static final int btn_pic_jiaotong=2131231154;
        public static final int btn_pic_mybook=2131231547;
        public static final int btn_pic_photobook=2131231546;
        public static final int btn_pic_shijing=2131231153;
        public static final int btn_pic_takephoto=2131231545;
        public static final int btn_pic_xiaoguo=2131231151;
        public static final int btn_pic_yangban=2131231152;
        public static final int btn_pic_zhoubian=2131231155;
        public static final int btn_pic_zpwbook=2131231548;

        public static final int btn_post=2131230734;
        public static final int btn_recom_save=2131231000;
        public static final int btn_search_area=2131230874;
        public static final int btn_search_region=2131230868;
        public static final int btn_search_totalprice=2131230870;
        public static final int btn_search_type=2131230872;
        public static final int btn_submit=2131231205;
        public static final int btn_thumbimage_more=2131231245;

        public static final int btn_zhome_customerManage=2131231563;
        public static final int btn_zhome_houseSourceManage=2131231562;
        public static final int btn_zhome_null2=2131231565;
        public static final int btn_zhome_publishHouseSource=2131231560;
        public static final int btn_zhome_publishTuanGou=2131231561;
        public static final int btn_zhome_userInfo=2131231564;
        public static final int budget_layout=2131231161;
        public static final int button1=2131231295;
        public static final int button_next=2131231177;
        public static final int button_register_getcode=2131230866;
        public static final int button_sendBinding=2131231447;
        public static final int button_switch_off=2131231138;
        public static final int button_switch_on=2131231139;
        public static final int button_toLogin=2131231209;
        public static final int cal_radiogroup=2131231218;
        public static final int center=2131230728;
        public static final int center_horizontal=2131230726;
        public static final int center_vertical=2131230724;
        public static final int centre=2131231317;
        public static final int checkbox_mianyi=2131231381;
        public static final int citylayout_oncheck=2131230771;
        public static final int click_center=2131231489;
        public static final int click_img_light=2131231116;
        public static final int clip_horizontal=2131230731;
        public static final int clip_vertical=2131230730;
        public static final int containerLayout=2131231298;
        public static final int contentText=2131231513;
        public static final int countdown_teamlook_counter=2131230943;
        public static final int customGroup=2131231419;
        public static final int customGroup1=2131231420;
        public static final int customGroup2=2131231421;
        public static final int ddddddd=2131231622;
        public static final int default_ad=2131231307;
        public static final int delete_layout=2131231084;
        public static final int download=2131231471;
        public static final int dragImageView=2131230986;
        public static final int ed_BuildArea=2131231375;
        public static final int ed_RantMoney=2131231385;
        public static final int ed_RantMonth=2131231379;
        public static final int ed_SellAll=2131231398;
        public static final int ed_SourceTitle=2131230791;
        public static final int ed_gong=2131231366;
        public static final int ed_loucheng=2131231361;
        public static final int ed_street=2131231354;
        public static final int edit_mailbox_password=2131230855;
        public static final int edit_mailbox_username=2131230853;
        public static final int edit_olduser_password=2131230861;
        public static final int edit_olduser_username=2131230858;
        public static final int edit_passport_password=2131230865;
        public static final int edit_passport_username=2131230863;
        public static final int edit_register_code=2131230904;
        public static final int edit_register_passport=2131230901;
        public static final int edit_register_password=2131230906;
        public static final int edit_register_password2=2131230908;
        public static final int edittext_passwold=2131230864;
        public static final int edittext_passwold2=2131230859;

        public static final int edittext_username=2131230856;
        public static final int edittext_userno=2131230862;
        public static final int edt_binding_search=2131231519;
        public static final int edt_cal_zonge=2131231229;
        public static final int edt_content=2131231623;
        public static final int edt_customdetail_comment=2131231538;
        public static final int edt_customdetail_intent=2131231535;
        public static final int edt_customdetail_name=2131231528;
        public static final int edt_customdetail_phone=2131231526;
        public static final int edt_customdetail_sex=2131231531;
        public static final int edt_custommsg_aq=2131231130;
        public static final int edt_groupbuydetail_content=2131231559;
        public static final int edt_groupbuydetail_edittitle=2131231554;
        public static final int edt_houses_area=2131231600;
        public static final int edt_houses_describe=2131230819;
        public static final int edt_houses_floor=2131231585;
        public static final int edt_houses_insidearea=2131231603;
        public static final int edt_houses_marketprice=2131231606;
        public static final int edt_houses_num=2131231579;
        public static final int edt_houses_preferentialprice=2131231609;
        public static final int edt_houses_roomnum=2131231581;
        public static final int edt_houses_totalfloor=2131231584;
        public static final int edt_houses_unit=2131231580;
        public static final int edt_info_company=2131231040;
        public static final int edt_info_decrib=2131231043;
        public static final int edt_info_name=2131231044;
        public static final int edt_info_phone=2131231042;
        public static final int edt_info_workage=2131231041;
        public static final int edt_phone=2131231624;
        public static final int edt_publish_linkman=2131231465;
        public static final int edt_publish_phone=2131231467;
        public static final int edt_publish_remark=2131231463;
        public static final int edt_publish_rent=2131231457;
        public static final int edt_publish_title=2131231462;
        public static final int edt_publish_totalprice=2131231461;
        public static final int edt_recom_project=2131230991;
        public static final int edt_recom_recName=2131230997;
        public static final int edt_recom_recTel=2131230999;
        public static final int edt_recom_rerecName=2131230987;
        public static final int edt_recom_rerecTel=2131230989;
        public static final int edt_search=2131231444;
        public static final int edt_search_name=2131231169;
        public static final int edt_search_phone=2131231173;
        public static final int et_apply_jjr_address=2131230760;
        public static final int et_apply_jjr_name=2131230746;
        public static final int et_apply_jjr_phone=2131230748;
        public static final int et_apply_jjr_year=2131230762;
        public static final int et_apply_zygw_company=2131230769;
        public static final int et_apply_zygw_name=2131230767;
        public static final int et_apply_zygw_phone=2131230768;
        public static final int et_apply_zygw_year=2131230770;
        public static final int explain_layout=2131231174;
        public static final int fill=2131230729;
        public static final int fill_horizontal=2131230727;
        public static final int fill_vertical=2131230725;
        public static final int head_arrowImageView=2131230898;
        public static final int head_contentLayout=2131230894;
        public static final int head_lastUpdatedTextView=2131230896;
        public static final int head_progressBar=2131230899;
        public static final int head_tipsTextView=2131230897;
        public static final int hometab_rg=2131231299;

        public static final int house_adress_layout=2131231660;

        public static final int house_detail_describe=2131231510;
        public static final int house_detail_floorvalue_id=2131231636;
        public static final int house_detail_houseyear_id=2131231638;
        public static final int house_layout1=2131231629;
        public static final int house_source_avorable_dao_id=2131231656;
        public static final int house_source_avorable_endtime_id=2131231657;

        public static final int house_source_avorable_starttime_id=2131231655;
        public static final int house_source_detail_favorableTotailprice_id=2131231631;
        public static final int house_source_detail_favorableUnitpircvalue_id=2131231652;
        public static final int icon=2131230884;
        public static final int image1=2131230857;
        public static final int image2=2131230860;
        public static final int imageLogo=2131231491;
        public static final int imageView1=2131231452;
        public static final int imageView2=2131231455;
        public static final int imageView3=2131231557;
        public static final int imageView30=2131231577;
        public static final int imageView4=2131231593;
        public static final int imageView5=2131231597;
        public static final int imageView6=2131231616;
        public static final int imageView7=2131231620;
        public static final int imageView_HouseSourceBiaoqian=2131230811;
        public static final int imageView_HouseSourceTese=2131230806;
        public static final int imageView_HouseSourceZhuangTai=2131230816;
        public static final int imageView_PropertyStyle=2131230824;
        public static final int imageView_ZhuangxiuStyle=2131230801;

        public static final int imageView_chaoxiang=2131230796;

        public static final int imageView_select=2131230752;
        public static final int imageview=2131230984;
        public static final int img=2131231469;
        public static final int img1=2131231007;
        public static final int img2=2131231009;
        public static final int img_1=2131231482;
        public static final int img_address=2131231157;
        public static final int img_agreement=2131231475;
        public static final int img_area_check=2131231118;
        public static final int img_ask_delete=2131231013;

        public static final int img_ask_detail=2131231012;

        public static final int img_black_right=2131230950;
        public static final int img_black_right2=2131230954;

        public static final int img_budget=2131231162;

        public static final int img_check=2131231032;
        public static final int img_chose=2131231031;
        public static final int img_cusmanage_delete=2131231121;
        public static final int img_cusmanage_detail=2131231127;
        public static final int img_cusmanage_pic=2131231020;
        public static final int img_dt=2131231079;

        public static final int img_groupbuy_delete=2131231133;

        public static final int img_groupbuy_detail=2131231142;
        public static final int img_groupbuy_pic=2131231435;
        public static final int img_home_ad=2131231081;

        public static final int img_houses_pricedown=2131230938;
        public static final int img_houses_priceup=2131230937;

        public static final int img_info_boy=2131231037;

        public static final int img_info_girl=2131231039;
        public static final int img_info_pic=2131231054;

        public static final int img_line=2131231160;

        public static final int img_name=2131231167;

        public static final int img_phone=2131231171;

        public static final int img_photo_id=2131231320;

        public static final int img_property_chose=2131231108;

        public static final int img_property_delete=2131231107;

        public static final int img_recom_tel=2131230975;

        public static final int img_right1=2131231159;

        public static final int img_right2=2131231164;

        public static final int img_salepropert_delete=2131231070;

        public static final int img_salepropert_right=2131231078;

        public static final int img_tick=2131230774;

        public static final int img_title_right_button_image=2131230924;

        public static final int img_uncheck=2131231033;
        public static final int img_unchose=2131231030;
        public static final int img_week_logo=2131230877;
        public static final int incliude1=2131231203;
        public static final int include=2131230976;
        public static final int include1=2131230732;
        public static final int include2=2131230927;
        public static final int include3=2131231438;
        public static final int include4=2131231439;
        public static final int include_edit=2131231473;
        public static final int include_housingadviser=2131231207;
        public static final int include_middleman=2131231208;
        public static final int include_title=2131231443;
        public static final int isall=2131231433;
        public static final int item_deal=2131231097;
        public static final int item_edit=2131231094;
        public static final int item_sale=2131231095;
        public static final int item_sourceName=2131231029;
        public static final int item_stock=2131231096;
        public static final int iv_line=2131231446;
        public static final int iv_send=2131231445;
        public static final int lab_day=2131230780;
        public static final int lab_hour=2131230782;
        public static final int lab_minute=2131230784;
        public static final int lab_month=2131230778;
        public static final int lab_second=2131230786;
        public static final int lab_year=2131230776;
        public static final int layout=2131231308;
        public static final int layout1=2131230977;
        public static final int layout1_message=2131231312;
        public static final int layout1_newhouse=2131231309;
        public static final int layout1_renthouse=2131231311;
        public static final int layout1_secondHandHouse=2131231310;
        public static final int layout2=2131231059;
        public static final int layout3=2131231129;
        public static final int layout4=2131231488;
        public static final int layout_1=2131231265;

        public static final int layout_BuildArea=2131231372;
        public static final int layout_HouseSourceBiaoqian=2131230808;
        public static final int layout_HouseSourceTese=2131230803;
        public static final int layout_HouseSourceZhuangTai=2131230813;
        public static final int layout_RantMoney=2131231383;

        public static final int layout_RantMonth=2131231377;
        public static final int layout_Report_of_houses=2131231649;
        public static final int layout_SellAll=2131231396;
        public static final int layout_SourceTitle=2131230789;
        public static final int layout_ZhuangxiuStyle=2131230798;
        public static final int layout__BuildYear=2131231392;

        public static final int layout__HousingTypes=2131231344;
        public static final int layout__PayWay=2131231387;
        public static final int layout__RantWay=2131231368;
        public static final int layout___PropertyStyle=2131230821;
        public static final int layout___chaoxiang=2131230793;
        public static final int layout__citytype=2131231340;
        public static final int layout__gong=2131231364;
        public static final int layout__huxing=2131231356;
        public static final int layout__loucheng=2131231360;
        public static final int layout__reason=2131231477;
        public static final int layout__xiaoquAddress=2131231350;
        public static final int layout_allsee=2131230979;
        public static final int layout_answer=2131231061;
        public static final int layout_area=2131231450;
        public static final int layout_askmanage_info=2131231001;
        public static final int layout_askmanage_right=2131231002;
        public static final int layout_bingphone=2131231184;
        public static final int layout_buy=2131231270;
        public static final int layout_buyshh=2131231272;
        public static final int layout_chose=2131231247;
        public static final int layout_code=2131231210;
        public static final int layout_collect=2131231257;
        public static final int layout_comment=2131231050;
        public static final int layout_comment2=2131231537;
        public static final int layout_content=2131231058;
        public static final int layout_count=2131231248;
        public static final int layout_cusmanage_Num=2131231025;

        public static final int layout_cusmanage_info=2131231021;

        public static final int layout_cusmanage_left1=2131231120;
        public static final int layout_cusmanage_left2=2131231019;

        public static final int layout_cusmanage_refresh=2131231125;
        public static final int layout_cusmanage_right=2131231122;
        public static final int layout_custom_company=2131231404;
        public static final int layout_custom_houses=2131231543;

        public static final int layout_custom_introduce=2131231411;

        public static final int layout_custom_name=2131231402;
        public static final int layout_custom_phone=2131231409;
        public static final int layout_custom_server=2131231406;
        public static final int layout_custom_sex=2131231541;
        public static final int layout_custom_workage=2131231539;
        public static final int layout_custominfo=2131231400;
        public static final int layout_default_ad=2131231306;
        public static final int layout_detail=2131231199;

        public static final int layout_diary_scroll=2131230928;
        public static final int layout_display_bottom=2131231327;
        public static final int layout_download=2131231470;
        public static final int layout_edittext_parent=2131231227;
        public static final int layout_email=2131231186;
        public static final int layout_favorable=2131231630;
        public static final int layout_fenxiang=2131230933;
        public static final int layout_focus_img_huxing_bottom=2131231569;
        public static final int layout_focus_img_huxing_top=2131231567;
        public static final int layout_focus_img_other_bottom=2131231573;
        public static final int layout_focus_img_other_top=2131231571;
        public static final int layout_groupbuy_housesource=2131231555;
        public static final int layout_groupbuy_info=2131231134;
        public static final int layout_groupbuy_left1=2131231132;
        public static final int layout_groupbuy_right=2131231135;
        public static final int layout_groupbuydetail_endtime=2131231552;
        public static final int layout_history=2131231256;
        public static final int layout_home_ad_content=2131231080;
        public static final int layout_house_area=2131231281;
        public static final int layout_house_floor=2131231283;
        public static final int layout_house_resource_foot=2131231313;
        public static final int layout_house_type=2131231279;
        public static final int layout_housebelong=2131231574;
        public static final int layout_houses_address=2131230948;
        public static final int layout_houses_direction=2131231590;
        public static final int layout_houses_dt=2131230951;
        public static final int layout_houses_endtime=2131231617;
        public static final int layout_houses_fitment=2131231594;
        public static final int layout_houses_hide=2131231612;
        public static final int layout_houses_housetype=2131230750;
        public static final int layout_houses_like1=2131230972;
        public static final int layout_houses_like2=2131230973;
        public static final int layout_houses_prices=2131231610;
        public static final int layout_houses_serverarea=2131230757;
        public static final int layout_houses_starttime=2131231613;
        public static final int layout_houses_structure=2131231586;
        public static final int layout_houses_tenementtype=2131231588;
        public static final int layout_houses_website=2131230754;
        public static final int layout_housessource=2131231566;
        public static final int layout_housessource_add=2131231558;
        public static final int layout_housetype=2131231453;
        public static final int layout_huxing2louceng=2131231633;
        public static final int layout_imagDescribe=2131230982;
        public static final int layout_info_boy=2131231036;
        public static final int layout_info_girl=2131231038;
        public static final int layout_info_pic=2131231401;
        public static final int layout_info_sex=2131231035;
        public static final int layout_intent=2131231534;
        public static final int layout_isGroup=2131231522;
        public static final int layout_jPic=2131230764;

        public static final int layout_left=2131231200;
        public static final int layout_line=2131231390;

        public static final int layout_main=2131231206;
        public static final int layout_more=2131231263;
        public static final int layout_name=2131231182;

        public static final int layout_new1=2131231234;
        public static final int layout_new2=2131231236;
        public static final int layout_newhouse=2131231442;
        public static final int layout_newhouses=2131231261;
        public static final int layout_newhouses_check=2131231271;
        public static final int layout_notification=2131231262;
        public static final int layout_orientation=2131231286;
        public static final int layout_parents=2131231314;
        public static final int layout_passport=2131231254;
        public static final int layout_phone=2131231183;

        public static final int layout_picframe=2131231053;

        public static final int layout_popWin=2131231128;

        public static final int layout_property=2131231105;

        public static final int layout_publish=2131231259;
        public static final int layout_purshaseDetil_kft=2131230940;
        public static final int layout_rank=2131231292;
        public static final int layout_recom_date=2131230992;
        public static final int layout_recom_recinfo=2131230995;

        public static final int layout_recomm=2131231258;
        public static final int layout_region=2131231275;
        public static final int layout_rent=2131231269;
        public static final int layout_rentshh=2131231273;
        public static final int layout_report_of_houses=2131231632;
        public static final int layout_salepropert_left=2131231069;
        public static final int layout_salepropert_right=2131231072;
        public static final int layout_scrollView=2131230737;
        public static final int layout_search=2131231516;
        public static final int layout_sex=2131231530;
        public static final int layout_shh=2131231260;
        public static final int layout_showimag=2131230985;
        public static final int layout_source=2131231076;
        public static final int layout_street=2131231353;
        public static final int layout_submit=2131231131;
        public static final int layout_switch=2131231137;
        public static final int layout_thumbimage_loading=2131231246;
        public static final int layout_time=2131231653;
        public static final int layout_top=2131231181;
        public static final int layout_total_price=2131231277;

        public static final int layout_totalpric=2131231640;
        public static final int layout_totalprice=2131231458;

        public static final int layout_tuijian=2131230931;
        public static final int layout_type=2131231289;

        public static final int layout_website=2131231517;
        public static final int left=2131230722;
        public static final int line_item=2131231672;
        public static final int linear1=2131230878;
        public static final int linearLayout1=2131230738;
        public static final int linearLayout2=2131230741;
        public static final int linearlayout_tj=2131230944;

        public static final int linelayout=2131230740;
        public static final int linelayout2=2131230743;
        public static final int linelayout4=2131230766;
        public static final int linelayout_tj=2131230947;

        public static final int liner1=2131230867;
        public static final int list=2131231434;
        public static final int list1=2131231333;
        public static final int list2=2131231253;
        public static final int list3=2131231429;
        public static final int listView=2131231550;
        public static final int list_item=2131231077;
        public static final int listv=2131231217;
        public static final int listview=2131230913;
        public static final int loading_linear_layout=2131231014;
        public static final int loadmoretext=2131231016;
        public static final int mRelativeLayout=2131231274;
        public static final int mTextView=2131231098;

        public static final int m_source_detail_morarrd_id=2131231671;
        public static final int main_layout=2131231264;
        public static final int mainloginGroup1=2131231330;
        public static final int mainlogin_olduser_radio=2131231437;
        public static final int mainlogin_passport_radio=2131231436;
        public static final int map=2131231196;
        public static final int mapLayout=2131231195;
        public static final int menu_settings=2131231673;

        public static final int min_layout=2131231071;
        public static final int name_layout=2131231166;
        public static final int newhouse_regionText=2131231212;
        public static final int pager=2131231296;
        public static final int pager_layout=2131231304;
        public static final int panl=2131231099;

        public static final int person_time_explain=2131230826;
        public static final int person_time_later=2131230828;
        public static final int person_time_number=2131230827;

        public static final int phone_layout=2131231170;
        public static final int progressBar1=2131231191;

        public static final int progressBar_Rant=2131230836;
        public static final int progressBar_RantStore=2131230846;

        public static final int progressBar_SaleStore=2131230841;

        public static final int progressBar_sale=2131230831;

        public static final int purshaseShareOnClick=2131231627;
        public static final int purshase_button_click=2131231115;
        public static final int purshase_button_click2=2131231117;
        public static final int purshase_detail_linear_tel=2131230974;
        public static final int purshase_qjkf_Layout=2131230981;
        public static final int purshase_webview=2131231468;
        public static final int radioButton1=2131231219;
        public static final int radioButton2=2131231220;
        public static final int radioGroup=2131231252;

        public static final int radio_ask=2131231441;

        public static final int radio_binding=2131231514;
        public static final int radio_bindingable=2131231515;
        public static final int radio_button0=2131231300;
        public static final int radio_button1=2131231301;
        public static final int radio_button2=2131231302;
        public static final int radio_button3=2131231303;
        public static final int radio_housesRound=2131231506;

        public static final int radio_newhouses=2131231178;
        public static final int radio_other=2131231508;
        public static final int radio_rent=2131231180;
        public static final int radio_shh=2131231179;
        public static final int radio_transportation=2131231507;
        public static final int radiogroup_tab=2131231240;
        public static final int rediobutton_textview=2131231509;
        public static final int redline_color=2131230772;
        public static final int register_code=2131230902;
        public static final int register_passname=2131230852;
        public static final int register_passwold=2131230854;
        public static final int register_passwold2=2131230907;
        public static final int relative1=2131231474;
        public static final int relativeLayout1=2131230895;
        public static final int relativeLayout2=2131230988;
        public static final int relativeLayout3=2131230993;
        public static final int relativeLayout4=2131230990;
        public static final int relativeLayout5=2131230996;
        public static final int relativeLayout6=2131230998;
        public static final int relativeLayout_BuildArea=2131231371;
        public static final int relativeLayout_BuildYear=2131231391;
        public static final int relativeLayout_HouseSourceBiaoqian=2131230807;
        public static final int relativeLayout_HouseSourceTese=2131230802;
        public static final int relativeLayout_HouseSourceZhuangTai=2131230812;
        public static final int relativeLayout_HousingTypes=2131231343;
        public static final int relativeLayout_PayWay=2131231386;
        public static final int relativeLayout_PropertyStyle=2131230820;
        public static final int relativeLayout_RantMoney=2131231382;
        public static final int relativeLayout_RantMonth=2131231376;
        public static final int relativeLayout_RantWay=2131231367;
        public static final int relativeLayout_SellAll=2131231395;
        public static final int relativeLayout_SourceTitle=2131230788;
        public static final int relativeLayout_ZhuangxiuStyle=2131230797;
        public static final int relativeLayout_chaoxiang=2131230792;
        public static final int relativeLayout_city=2131231339;
        public static final int relativeLayout_company=2131230759;

        public static final int relativeLayout_et=2131230818;
        public static final int relativeLayout_houses=2131230749;
        public static final int relativeLayout_huxing=2131231355;
        public static final int relativeLayout_loucheng=2131231359;
        public static final int relativeLayout_name=2131230744;
        public static final int relativeLayout_nothing=2131230763;
        public static final int relativeLayout_phone=2131230747;
        public static final int relativeLayout_serverarea=2131230756;
        public static final int relativeLayout_website=2131230753;
        public static final int relativeLayout_xiaoquAddress=2131231349;
        public static final int relativeLayout_xiaoquName=2131231347;
        public static final int relativeLayout_year=2131230761;
        public static final int relativelayout1=2131230876;
        public static final int rg_controlview_layout=2131231505;
        public static final int right=2131230723;
        public static final int scrollView1=2131231512;
        public static final int show=2131230735;
        public static final int sourceName=2131231643;

        public static final int source_detail_address_id=2131231644;

        public static final int source_detail_addrs_id=2131231664;

        public static final int source_detail_buidstr_id=2131231659;
        public static final int source_detail_buildarea_id=2131231635;
        public static final int source_detail_callrelata_id=2131231321;
        public static final int source_detail_consultUnitprice_id=2131231651;
        public static final int source_detail_consulttotalpric_id=2131231648;
        public static final int source_detail_decorate_id=2131231639;
        public static final int source_detail_housarea_id=2131231666;
        public static final int source_detail_housareaname_id=2131231667;
        public static final int source_detail_housdisc_id=2131231511;
        public static final int source_detail_housnub_id=2131231670;
        public static final int source_detail_imglocation_id=2131231662;

        public static final int source_detail_locatioRelat_id=2131231661;
        public static final int source_detail_location_id=2131231663;

        public static final int source_detail_jubao_id=2131231642;
        public static final int source_detail_linertime_id=2131231654;

        public static final int source_detail_morehouse_id=2131231669;
        public static final int source_detail_proper_id=2131231319;

        public static final int source_detail_propertyname_id=2131231322;
        public static final int source_detail_quyu_id=2131231645;
        public static final int source_detail_relatarea_id=2131231665;
        public static final int source_detail_relatcount_id=2131231668;

        public static final int source_detail_rentway_id=2131231646;
        public static final int source_detail_souce_id=2131231316;
        public static final int source_detail_time_id=2131231647;

        public static final int source_detail_tenevalue_id=2131231658;

        public static final int source_detail_totalpricLiner_id=2131231641;
        public static final int source_detail_truingvalue_id=2131231637;
        public static final int source_detail_unitpriLiner_id=2131231650;

        public static final int source_housetpye_id=2131231634;
        public static final int sourcedetail_call_id=2131231325;
        public static final int sourcedetail_housname_id=2131231323;
        public static final int sourcesdetail_botrigimg_id=2131231326;
        public static final int sourcesdetail_suffer_id=2131231324;

        public static final int sourcestex_id=2131231318;
        public static final int spn_lilv=2131231226;

        public static final int spn_type=2131231222;

        public static final int spn_year=2131231224;

        public static final int tbl=2131231215;
        public static final int testText=2131231232;
        public static final int text=2131230886;
        public static final int text1=2131230900;
        public static final int text2=2131230905;
        public static final int text3=2131230903;

        public static final int textView=2131230912;
        public static final int textView1=2131230745;

        public static final int textView10=2131231595;
        public static final int textView11=2131231599;
        public static final int textView12=2131231598;
        public static final int textView13=2131231602;
        public static final int textView14=2131231601;
        public static final int textView15=2131231605;
        public static final int textView16=2131231604;
        public static final int textView17=2131231608;
        public static final int textView18=2131231607;
        public static final int textView19=2131231614;
        public static final int textView2=2131230952;
        public static final int textView20=2131231618;

        public static final int textView3=2131231267;

        public static final int textView4=2131231460;
        public static final int textView40=2131231575;
        public static final int textView5=2131231464;

        public static final int textView6=2131231466;

        public static final int textView7=2131231456;
        public static final int textView8=2131231459;
        public static final int textView9=2131231591;

        public static final int textView_RantMoney=2131231384;
        public static final int textView_RantMonth=2131231378;
        public static final int textView_SellAll=2131231397;
        public static final int textView_SourceTitle=2131230790;

        public static final int textView_agreement=2131231476;
        public static final int textView_buildarea=2131231374;
        public static final int textView_day=2131230779;

        public static final int textView_hour=2131230781;
        public static final int textView_left=2131231625;

        public static final int textView_minute=2131230783;

        public static final int textView_month=2131230777;

        public static final int textView_second=2131230785;
        public static final int textView_title=2131231626;
        public static final int textView_year=2131230775;
        public static final int textview1=2131231005;
        public static final int textview_1=2131230887;
        public static final int textview_2=2131230888;

        public static final int textview_center=2131231490;
        public static final int textview_mailbox=2131230889;
        public static final int title=2131230885;
        public static final int title2=2131231432;

        public static final int titleText=2131231492;
        public static final int tjzy_mainlayout=2131231109;
        public static final int tk_detail_imge_id=2131231086;
        public static final int tlk_deta_botom_id=2131230929;
        public static final int top=2131230720;
        public static final int topLayout=2131231213;

        public static final int tv_1=2131231335;
        public static final int tv_2=2131231338;
        public static final int tv_3=2131230787;

        public static final int tv_4=2131230817;

        public static final int tv_BuildYear=2131231393;

        public static final int tv_BuildYear_show=2131231394;

        public static final int tv_HouseSourceBiaoqian=2131230809;
        public static final int tv_HouseSourceBiaoqian_show=2131230810;

        public static final int tv_HouseSourceTese=2131230804;
        public static final int tv_HouseSourceTese_show=2131230805;

        public static final int tv_HouseSourceZhuangTai=2131230814;

        public static final int tv_HouseSourceZhuangTai_show=2131230815;
        public static final int tv_HousingTypes=2131231345;
        public static final int tv_HousingTypes_show=2131231346;

        public static final int tv_PayWay=2131231388;
        public static final int tv_PayWay_show=2131231389;

        public static final int tv_PropertyStyle=2131230822;
        public static final int tv_PropertyStyle_show=2131230823;

        public static final int tv_Rant=2131230835;

        public static final int tv_RantHousing_Surplus=2131230838;

        public static final int tv_RantHousing_alreadyUse=2131230837;
        public static final int tv_RantStore=2131230845;
        public static final int tv_RantStoreHousing_Surplus=2131230848;

        public static final int tv_RantStoreHousing_alreadyUse=2131230847;

        public static final int tv_RantWay=2131231369;

        public static final int tv_RantWay_show=2131231370;

        public static final int tv_SaleHousing_Surplus=2131230833;

        public static final int tv_SaleStore=2131230840;
        public static final int tv_SaleStoreHousing_Surplus=2131230843;

        public static final int tv_SaleStoreHousing_alreadyUse=2131230842;

        public static final int tv_ZhuangxiuStyle=2131230799;
        public static final int tv_ZhuangxiuStyle_show=2131230800;

        public static final int tv_address=2131230882;
        public static final int tv_area=2131230881;
        public static final int tv_budget=2131231163;
        public static final int tv_chaoxiang=2131230794;

        public static final int tv_chaoxiang_show=2131230795;

        public static final int tv_cheng=2131231362;
        public static final int tv_cityName=2131231483;
        public static final int tv_cityTitle=2131231341;
        public static final int tv_city_show=2131231342;
        public static final int tv_cityname=2131230773;

        public static final int tv_explain1=2131231175;

        public static final int tv_explain2=2131231176;

        public static final int tv_floor=2131231284;
        public static final int tv_gong=2131231363;

        public static final int tv_gong2=2131231365;

        public static final int tv_huxing=2131231357;

        public static final int tv_huxing_show=2131231358;

        public static final int tv_intention=2131231158;

        public static final int tv_lastPayUser=2131230850;

        public static final int tv_loucheng=2131231082;
        public static final int tv_mi3=2131231373;
        public static final int tv_name=2131231168;

        public static final int tv_oldVersion=2131231621;
        public static final int tv_orientation=2131231287;
        public static final int tv_phone=2131231172;
        public static final int tv_price=2131231165;

        public static final int tv_rank=2131231293;
        public static final int tv_reason_show=2131231478;

        public static final int tv_sale=2131230830;

        public static final int tv_saleHousing_alreadyUse=2131230832;

        public static final int tv_succeed_declare=2131231472;

        public static final int tv_time=2131231083;

        public static final int tv_title=2131230879;

        public static final int tv_totalprice=2131230883;

        public static final int tv_type=2131230880;

        public static final int tv_wanyuan=2131231399;

        public static final int tv_xiaoquAddress=2131231351;

        public static final int tv_xiaoquAddress_show=2131231352;

        public static final int tv_yuanyue=2131231380;

        public static final int txt_TextView1=2131231413;
        public static final int txt_TextView2=2131231570;
        public static final int txt_applytxt=2131231204;
        public static final int txt_area=2131231282;
        public static final int txt_area_name=2131231034;
        public static final int txt_ask_areaname=2131231003;
        public static final int txt_ask_name=2131231008;
        public static final int txt_ask_phone=2131231010;
        public static final int txt_ask_price=2131231006;
        public static final int txt_ask_room=2131231004;
        public static final int txt_ask_time=2131231011;
        public static final int txt_binding_website=2131231518;
        public static final int txt_chosed=2131231249;
        public static final int txt_city=2131230920;
        public static final int txt_cusmanage_area=2131231023;
        public static final int txt_cusmanage_houseType=2131231123;
        public static final int txt_cusmanage_stree=2131231024;
        public static final int txt_cusmanage_title=2131231022;
        public static final int txt_cusmanage_totalPrice=2131231124;
        public static final int txt_custom_certificate=2131231544;
        public static final int txt_custom_code=2131231211;
        public static final int txt_custom_comment=2131231052;
        public static final int txt_custom_company=2131231405;
        public static final int txt_custom_email=2131231188;
        public static final int txt_custom_group=2131231045;
        public static final int txt_custom_houses=2131231408;
        public static final int txt_custom_intent=2131231048;
        public static final int txt_custom_introduce=2131231412;
        public static final int txt_custom_modpwd=2131231189;
        public static final int txt_custom_msg=2131231239;
        public static final int txt_custom_name=2131231047;
        public static final int txt_custom_new1=2131231235;
        public static final int txt_custom_new2=2131231238;
        public static final int txt_custom_oldpwd=2131231233;
        public static final int txt_custom_passport=2131231255;
        public static final int txt_custom_phone=2131231049;
        public static final int txt_custom_phonemsg=2131231410;
        public static final int txt_custom_point=2131231403;
        public static final int txt_custom_server=2131231407;
        public static final int txt_custom_sex=2131231542;
        public static final int txt_custom_verification=2131231185;
        public static final int txt_custom_workage=2131231540;
        public static final int txt_customdetail_comment=2131231536;
        public static final int txt_customdetail_intent=2131231533;

        public static final int txt_customdetail_isGroup=2131231523;

        public static final int txt_customdetail_name=2131231527;
        public static final int txt_customdetail_phone=2131231525;
        public static final int txt_customdetail_sex=2131231529;
        public static final int txt_customdetail_time=2131231524;
        public static final int txt_custommsg_answer=2131231062;
        public static final int txt_custommsg_content=2131231060;
        public static final int txt_custommsg_msg=2131231057;
        public static final int txt_custommsg_name=2131231055;
        public static final int txt_custommsg_time=2131231056;
        public static final int txt_entrust_address=2131231414;
        public static final int txt_entrust_area=2131231415;
        public static final int txt_entrust_content=2131231418;
        public static final int txt_entrust_fitment=2131231417;
        public static final int txt_entrust_model=2131231066;
        public static final int txt_entrust_name=2131231067;
        public static final int txt_entrust_phone=2131231068;
        public static final int txt_entrust_price=2131231416;
        public static final int txt_entrust_title=2131231064;
        public static final int txt_entrust_type=2131231065;
        public static final int txt_esf_area=2131230758;

        public static final int txt_esf_company=2131230751;
        public static final int txt_esf_website=2131230755;

        public static final int txt_floor=2131231285;

        public static final int txt_groupbuy_count=2131231140;
        public static final int txt_groupbuy_popup_text=2131231145;
        public static final int txt_groupbuy_time=2131231141;

        public static final int txt_groupbuy_title=2131231136;

        public static final int txt_groupbuydetail_endtime=2131231553;
        public static final int txt_groupbuydetail_housechooes=2131231551;
        public static final int txt_groupbuydetail_housessourcechooes=2131231556;
        public static final int txt_house_type=2131231280;
        public static final int txt_houses=2131231201;
        public static final int txt_houses_address=2131230949;

        public static final int txt_houses_avgprice=2131230946;
        public static final int txt_houses_binding=2131231578;
        public static final int txt_houses_detail=2131231202;
        public static final int txt_houses_direction=2131231592;

        public static final int txt_houses_dt=2131230953;

        public static final int txt_houses_endtime=2131231619;

        public static final int txt_houses_fitment=2131231596;
        public static final int txt_houses_housebelong=2131231576;

        public static final int txt_houses_housetype=2131231582;

        public static final int txt_houses_jion=2131230942;
        public static final int txt_houses_kft=2131230941;
        public static final int txt_houses_priceinfo=2131230936;
        public static final int txt_houses_pricerate=2131230939;
        public static final int txt_houses_prices=2131231611;

        public static final int txt_houses_recom=2131230932;
        public static final int txt_houses_share=2131230934;

        public static final int txt_houses_starttime=2131231615;
        public static final int txt_houses_structure=2131231587;
        public static final int txt_houses_tenementtype=2131231589;
        public static final int txt_houses_title=2131231583;
        public static final int txt_houses_tjpepole=2131230945;

        public static final int txt_houses_yj=2131230935;

        public static final int txt_main=2131231440;
        public static final int txt_max=2131231250;
        public static final int txt_model1=2131231484;
        public static final int txt_model2=2131231485;
        public static final int txt_model3=2131231486;
        public static final int txt_model4=2131231487;
        public static final int txt_msg1=2131231266;

        public static final int txt_msg2=2131231268;
        public static final int txt_orientation=2131231288;
        public static final int txt_price=2131231278;
        public static final int txt_property_name=2131231106;

        public static final int txt_publish_area=2131231451;
        public static final int txt_publish_housetype=2131231454;
        public static final int txt_purchase_area=2131230875;
        public static final int txt_purchase_houseregion=2131230869;
        public static final int txt_purchase_totalprice=2131230871;
        public static final int txt_purchase_type=2131230873;
        public static final int txt_purshase_address=2131231114;
        public static final int txt_purshase_distance=2131231113;
        public static final int txt_purshase_money=2131231112;
        public static final int txt_purshase_price=2131231111;
        public static final int txt_purshase_title=2131231110;
        public static final int txt_rank=2131231294;
        public static final int txt_recom_date=2131230994;
        public static final int txt_refresh_time=2131231075;
        public static final int txt_refresh_times=2131231073;
        public static final int txt_regin=2131231276;
        public static final int txt_salepropert_hitNO=2131231093;
        public static final int txt_salepropert_huxing=2131231090;
        public static final int txt_salepropert_loupan=2131231089;
        public static final int txt_salepropert_mianji=2131231091;
        public static final int txt_salepropert_time=2131231092;
        public static final int txt_salepropert_title=2131231087;
        public static final int txt_salepropert_total=2131231088;
        public static final int txt_title_count=2131230915;
        public static final int txt_type=2131231290;
        public static final int txtyjhktitle=2131231216;
        public static final int updateBar=2131231493;
        public static final int viewGroup=2131231297;
        public static final int view_pager=2131231305;
        public static final int viewpager=2131230980;
        public static final int viewpager_houseimg=2131231315;
        public static final int webview_ad=2131231190;

        public static final int wheel_date=2131231497;

        public static final int wheel_fang=2131231499;

        public static final int wheel_hour=2131231430;
        public static final int wheel_minute=2131231431;

        public static final int wheel_month=2131231496;

        public static final int wheel_ting=2131231500;

        public static final int wheel_wei=2131231501;

        public static final int wheel_yangtai=2131231502;

        public static final int wheel_year=2131231495;
        public static final int zprogressBar1=2131231085;
        public static final int ztextview1=2131231221;
        public static final int ztextview12=2131231230;
        public static final int ztextview2=2131231223;
        public static final int ztextview3=2131231225;
        public static final int ztextview4=2131231228;
    }
    public static final class layout {

        public static final int atest=2130903040;
        public static final int btest=2130903041;
        public static final int c_apply_housingadviser_scrollview_info=2130903042;
        public static final int c_apply_jjr_info=2130903043;
        public static final int c_apply_middleman_scrollviewinfo=2130903044;
        public static final int c_apply_zygw_info=2130903045;
        public static final int c_block_list_layout=2130903046;
        public static final int c_citylist_layout=2130903047;
        public static final int c_countdowntimer=2130903048;
        public static final int c_custom_customlist_layout=2130903049;
        public static final int c_customlist2_layout=2130903050;

        public static final int c_frame_fullline_layout=2130903051;
        public static final int c_j_ranthousesource_biglayout3=2130903052;
        public static final int c_j_salehousesource_biglayout3=2130903053;
        public static final int c_jhome_data_controller=2130903054;
        public static final int c_loading_progress_bar=2130903055;
        public static final int c_mailboxpass_edittext=2130903056;
        public static final int c_mainlogin_olduser=2130903057;
        public static final int c_mianlogin_passport=2130903058;
        public static final int c_newhouse_search_title=2130903059;
        public static final int c_newhouselist_item=2130903060;
        public static final int c_newhouselist_item2=2130903061;
        public static final int c_notitfication_layout=2130903062;
        public static final int c_olduser2binding_edt=2130903063;
        public static final int c_olduser2binding_edt2=2130903064;
        public static final int c_popup_list_layout=2130903065;
        public static final int c_refresh_head=2130903066;
        public static final int c_registerpass_edittext=2130903067;
        public static final int c_single_spinner_layout=2130903068;
        public static final int c_spiner_item_layout=2130903069;
        public static final int c_spiner_window_layout=2130903070;
        public static final int c_spiner_window_layout2=2130903071;
        public static final int c_title_layout=2130903072;
        public static final int g_houses_detail=2130903073;
        public static final int g_houses_detail_img=2130903074;
        public static final int g_purchase_pic_item=2130903075;
        public static final int g_purchase_showimg=2130903076;
        public static final int g_recommend_layout=2130903077;
        public static final int i_askhousemanager_item=2130903078;
        public static final int i_baselist_footview=2130903079;
        public static final int i_bounding_item=2130903080;
        public static final int i_commlistview1_item=2130903081;
        public static final int i_commlistview2_item=2130903082;
        public static final int i_company_item=2130903083;
        public static final int i_custominfo_someinfo_item=2130903084;
        public static final int i_customlist_listview_item=2130903085;
        public static final int i_custommsg_listview_item=2130903086;
        public static final int i_entrusthouse_item=2130903087;
        public static final int i_esfrefresh_layout=2130903088;
        public static final int i_first_setup_item=2130903089;
        public static final int i_home_ad=2130903090;
        public static final int i_hotsecondhand_item=2130903091;
        public static final int i_hotsecondhand_item2=2130903092;
        public static final int i_hotsecondhand_item_2=2130903093;
        public static final int i_imageviewpager_item=2130903094;
        public static final int i_jsalepropert_listview_item=2130903095;
        public static final int i_morepopwin_layout=2130903096;
        public static final int i_new_seach_history_layout=2130903097;
        public static final int i_popup_list_common_item=2130903098;
        public static final int i_popup_list_region_item=2130903099;
        public static final int i_popwin_entrust_menu_layout=2130903100;
        public static final int i_property_detail_basic_item=2130903101;
        public static final int i_property_image_library_item=2130903102;
        public static final int i_property_item=2130903103;
        public static final int i_purshase_listview_item=2130903104;
        public static final int i_secondandrent2_item=2130903105;
        public static final int i_secondandrent_item=2130903106;
        public static final int i_secondarea_item=2130903107;
        public static final int i_single_spinner_item=2130903108;
        public static final int i_textview_item=2130903109;
        public static final int i_thirdarea_item=2130903110;
        public static final int i_thumbiamge_small_item=2130903111;
        public static final int i_thumbimage_add_item=2130903112;
        public static final int i_thumbimage_frame_item=2130903113;
        public static final int i_thumbimage_item=2130903114;
        public static final int i_zcusmanage_list_item=2130903115;
        public static final int i_zcustommsg_popwin_layout=2130903116;
        public static final int i_zgroupbuy_listview_item=2130903117;
        public static final int i_zgroupbuy_popwin_item=2130903118;
        public static final int i_zhousessource_popwin_item=2130903119;
        public static final int intention_register_mainlayout=2130903120;
        public static final int m__list_propertydetail_layout=2130903121;
        public static final int m_accountinfo_layout=2130903122;
        public static final int m_ad_web_layout=2130903123;
        public static final int m_amap_layout=2130903124;
        public static final int m_applyfor_layout=2130903125;
        public static final int m_applyservice_layout=2130903126;
        public static final int m_bindphone_layout=2130903127;
        public static final int m_bounding_layout=2130903128;
        public static final int m_cal_result=2130903129;
        public static final int m_calativity_mianlayout=2130903130;
        public static final int m_cancleupdate=2130903131;
        public static final int m_changepwd2_layout=2130903132;
        public static final int m_changepwd_layout=2130903133;
        public static final int m_chosespic_layout=2130903134;
        public static final int m_collect_mainlayout=2130903135;
        public static final int m_collect_mainlayout2=2130903136;
        public static final int m_companylist_layout=2130903137;

        public static final int m_custom_dialog_layout=2130903138;
        public static final int m_custom_dialog_notice_layout=2130903139;
        public static final int m_custominfo_layout=2130903140;
        public static final int m_esflogin_layout=2130903141;
        public static final int m_fastpublish_layout=2130903142;
        public static final int m_favorite_mianlayout=2130903143;
        public static final int m_filter_layout=2130903144;
        public static final int m_first_setup=2130903145;
        public static final int m_hometab_layout=2130903146;

        public static final int m_homeview_layout=2130903147;
        public static final int m_hotrentdetail_mianlayout=2130903148;
        public static final int m_hotsecondhand_dedail_mainlayout=2130903149;
        public static final int m_housesmanager_layout=2130903150;
        public static final int m_imageview_display_layout=2130903151;
        public static final int m_j_propertymanage_activity=2130903152;
        public static final int m_j_ranthousesource_mainlayout=2130903153;
        public static final int m_j_salehousesourceactivity_mainlayout=2130903154;
        public static final int m_jarealist_layout=2130903155;
        public static final int m_jcustominfo_layout=2130903156;
        public static final int m_jentrusedetail_layout=2130903157;
        public static final int m_jentrusthouse_layout=2130903158;
        public static final int m_jhome_layout=2130903159;
        public static final int m_jrefresh=2130903160;
        public static final int m_jrefreshdetail_layout=2130903161;
        public static final int m_list_zgroupbuylist_layout=2130903162;
        public static final int m_login_layout=2130903163;
        public static final int m_logo_layout=2130903164;
        public static final int m_myhistory_layout=2130903165;
        public static final int m_mypublish_layout=2130903166;
        public static final int m_newhouse_mainlayout=2130903167;
        public static final int m_newhousedetail_mianlayout=2130903168;
        public static final int m_olduser_bindingpass=2130903169;
        public static final int m_property_detail_basic_layout=2130903170;

        public static final int m_publishincommon_layout=2130903171;
        public static final int m_purshase_webview=2130903172;
        public static final int m_qualitynewhouse_mianlayout=2130903173;
        public static final int m_recommapp_layout=2130903174;
        public static final int m_reginster_succeed=2130903175;
        public static final int m_register2applyactivity_layout=2130903176;
        public static final int m_registerpass_layout=2130903177;
        public static final int m_report_of_houses=2130903178;
        public static final int m_search_result_side_menu_layout=2130903179;
        public static final int m_selectcity_layout=2130903180;
        public static final int m_switch_layout=2130903181;
        public static final int m_textimage_layout=2130903182;
        public static final int m_update_notificaton=2130903183;
        public static final int m_viewpager_guide_layout=2130903184;
        public static final int m_wheeldate_layout=2130903185;
        public static final int m_wheelnum_layout=2130903186;
        public static final int m_xiaoqudetail_layout=2130903187;
        public static final int m_xiaoqulist_layout=2130903188;
        public static final int m_zabout_layout=2130903189;
        public static final int m_zbindinghouses_layout=2130903190;
        public static final int m_zcusmanager2_layout=2130903191;
        public static final int m_zcusmanager_layout=2130903192;
        public static final int m_zcustomdetail_layout=2130903193;
        public static final int m_zcustominfo_layout=2130903194;
        public static final int m_zcustominfo_pic_menu_layout=2130903195;
        public static final int m_zcustomnew_layout=2130903196;
        public static final int m_zgroupbuychosesource_layout=2130903197;
        public static final int m_zgroupbuydetail_layout=2130903198;
        public static final int m_zhome_layout=2130903199;
        public static final int m_zhousessource_layout=2130903200;
        public static final int m_zmoreinfo_layout=2130903201;
        public static final int m_zsuggestion_layout=2130903202;
        public static final int pomenu_item=2130903203;
        public static final int popmenu=2130903204;
        public static final int popmenu2=2130903205;
        public static final int popupwindow_item=2130903206;
        public static final int s_hotrentdetail_layout=2130903207;
        public static final int s_hotsecondhand_detail_slayout=2130903208;
        public static final int s_newhousdetail_layout=2130903209;
        public static final int yjhklist_view=2130903210;
    }
    public static final class menu {
        public static final int m_main_logo_activity=2131427328;
        public static final int main_logo=2131427329;
    }
    public static final class string {

        public static final int Agreement_textview=2131296263;
        public static final int action_settings=2131296257;
        public static final int app_name=2131296256;
        public static final int applyPass_service_successIsAudit=2131296273;
        public static final int apply_RadioGroup_title1=2131296270;
        public static final int apply_RadioGroup_title2=2131296271;
        public static final int apply_service_pic=2131296272;
        public static final int cal_ajns_Incremental=2131296278;
        public static final int cal_ajns_min=2131296279;
        public static final int cal_unit_n=2131296280;
        public static final int commom_cancle=2131296312;
        public static final int commom_click_for_more=2131296316;
        public static final int commom_confirm=2131296308;
        public static final int commom_data_net_slow=2131296322;
        public static final int commom_data_null=2131296320;
        public static final int commom_data_null_city=2131296321;
        public static final int commom_drop_down_refresh=2131296318;
        public static final int commom_exit_app=2131296309;
        public static final int commom_front_update=2131296317;
        public static final int commom_loading=2131296314;
        public static final int commom_login=2131296261;
        public static final int commom_network_error_and_try_again=2131296319;
        public static final int commom_next=2131296262;
        public static final int commom_notice=2131296283;
        public static final int common_tishi=2131296310;
        public static final int edittext_hint_login_phoneORmailbox=2131296287;
        public static final int edittext_hint_register_password=2131296286;
        public static final int edittext_hint_register_phone=2131296285;
        public static final int edittext_hint_usernan=2131296288;
        public static final int edtitext_hint_inputmailboxNO=2131296290;
        public static final int edtitext_hint_inputphoneNO=2131296289;
        public static final int hello_world=2131296258;
        public static final int image=2131296277;
        public static final int input_phoneNO=2131296292;
        public static final int inputadapter_letter_or_number=2131296323;
        public static final int jhome_data_controll_tv=2131296274;
        public static final int login_confirm_msg=2131296275;
        public static final int mailbox_address=2131296291;
        public static final int mailbox_register=2131296264;
        public static final int mainlogin_olduserbinding_radiomailbox=2131296269;
        public static final int mainlogin_olduserbinding_radiophone=2131296268;
        public static final int mainlogin_olduserlogin_title=2131296267;
        public static final int mainlogin_passport_title=2131296266;
        public static final int menu_settings=2131296311;
        public static final int newhouse_url=2131296324;
        public static final int phone_register=2131296265;
        public static final int purchase_call96355=2131296284;
        public static final int purchase_login=2131296313;
        public static final int purchase_logintip=2131296315;
        public static final int purchase_morehouse=2131296300;
        public static final int purchase_reName=2131296296;
        public static final int purchase_reTel=2131296297;
        public static final int purchase_recomming=2131296298;
        public static final int purchase_recommmore=2131296299;
        public static final int purchase_rereName=2131296293;
        public static final int purchase_rereTel=2131296294;
        public static final int purchase_sharejf=2131296259;
        public static final int purchase_tj=2131296260;
        public static final int purchase_timepase=2131296295;
        public static final int purchase_unnetwork=2131296301;
        public static final int report_hint=2131296330;
        public static final int report_hint1=2131296332;
        public static final int report_reason1=2131296327;
        public static final int report_reason2=2131296328;
        public static final int report_reason3=2131296329;
        public static final int report_report_now=2131296333;
        public static final int report_your_phone=2131296331;
        public static final int sql_table_area=2131296326;
        public static final int sql_table_city=2131296325;
        public static final int sql_table_newhouse=2131296334;
        public static final int sql_table_renthouse=2131296336;

        public static final int sql_table_shhhouse=2131296335;

        public static final int search_search_newhousehint=2131296276;
        public static final int tv_explain1=2131296281;
        public static final int tv_explain2=2131296282;

        public static final int update_app_checkmessage=2131296303;
        public static final int update_app_install_info=2131296306;
        public static final int update_app_install_title1=2131296305;
        public static final int update_app_title1=2131296302;
        public static final int update_app_url=2131296304;
        public static final int update_notification_title=2131296307;
    }
    public static final class style {

        public static final int AnimationFade=2131361822;
        public static final int AppBaseTheme=2131361795;
        public static final int AppTheme=2131361796;
        public static final int MyProgressBarStyleHorizontal=2131361806;
        public static final int cal_Result_Style=2131361817;
        public static final int cal_item_btnStyle=2131361816;
        public static final int cal_layout=2131361814;
        public static final int cal_search_item_info=2131361815;
        public static final int cal_search_item_layout=2131361812;
        public static final int cal_search_item_title=2131361813;

        public static final int cal_padlr=2131361820;

        public static final int cal_padlrt=2131361819;

        public static final int comm_font_info=2131361818;
        public static final int house_source_detail_layout1=2131361809;
        public static final int house_source_detail_layout2=2131361808;
        public static final int house_source_detail_text=2131361811;
        public static final int house_source_detail_title=2131361810;
        public static final int main_tab_bottom=2131361807;
        public static final int more_popup_style=2131361804;
        public static final int property_detail_content_title_style=2131361823;
        public static final int property_detail_item_info=2131361830;
        public static final int property_detail_thumbs_style=2131361826;
        public static final int property_detail_title=2131361825;
        public static final int property_detail_title_black=2131361824;
        public static final int property_purshase_detail_content_gray_layout_style=2131361828;
        public static final int property_purshase_detail_content_layout_style=2131361829;
        public static final int purchase_search_content=2131361800;
        public static final int purshase_detail_huxing_text_name_style=2131361827;
        public static final int purshase_item_text=2131361821;
        public static final int sty_cutominfoline=2131361803;
        public static final int sty_cutominfoline2=2131361802;

        public static final int sty_homeButtonStyle=2131361793;

        public static final int sty_homeButtonStyleLayout=2131361794;
        public static final int sty_housesresource_edt=2131361805;
        public static final int sty_mainlogin_editsty=2131361799;
        public static final int sty_mainlogin_edittext=2131361797;
        public static final int sty_mainlogin_textsty=2131361798;
        public static final int sty_purchase_text=2131361801;
        public static final int sty_rowLayout=2131361792;
        public static final int theme_custom_dialog=2131361831;
    }
    public static final class styleable {

        public static final int AbsSpinner_entries=0x00000000;
        public static final int CountDownTimer_labBackground=0x00000007;
        public static final int CountDownTimer_labColor=0x00000004;
        public static final int CountDownTimer_labPadding=0x00000006;
        public static final int CountDownTimer_labSize=0x00000005;
        public static final int CountDownTimer_textBackground=0x00000003;
        public static final int CountDownTimer_textColor=0x00000000;
        public static final int CountDownTimer_textPadding=0x00000002;
        public static final int CountDownTimer_textSize=0x00000001;
        public static final int CustomTextView_maxLine=0x00000000;
        public static final int Gallery_animationDuration=0x00000001;
        public static final int Gallery_gravity=0x00000000;
        public static final int Gallery_spacing=0x00000002;
        public static final int Gallery_unselectedAlpha=0x00000003;
        public static final int ScoreSelector_dividing=0x00000004;
        public static final int ScoreSelector_imageSrc=0x00000002;
        public static final int ScoreSelector_maxScore=0x00000001;
        public static final int ScoreSelector_score=0x00000000;
        public static final int ScoreSelector_selectable=0x00000003;
        public static final int[] AbsSpinner = new int[] {R.attr.entries};
        public static final int[] CountDownTimer = new int[] {
                R.attr.textColor, R.attr.textSize, R.attr.textPadding, R.attr.textBackground,R.attr.labColor,
                R.attr.labSize, R.attr.labPadding, R.attr.labBackground
        };
        public static final int[] CustomTextView = new int[] {
                R.attr.maxLine
        };
        public static final int[] Gallery = new int[] {
                R.attr.gravity, R.attr.animationDuration, R.attr.spacing, R.attr.unselectedAlpha
        };
        public static final int[] ScoreSelector = new int[] {
                R.attr.score, R.attr.maxScore, R.attr.imageSrc,R.attr.selectable, R.attr.dividing
        };
    }
}
