package game;

/**
 * 定数テーブル（イメージ・ファイル名）
 * 
 */
public interface ImageFile {
	// -----------------------------------------------------------------------
	// 定数
	// -----------------------------------------------------------------------
	/**
	 * イメージ・ファイル名
	 */
	public static final String[] imageFileName = { 
		"bg00_a.gif", // BG00_A_IMAGE
		"bg00_b.gif", // BG00_B_IMAGE
		"count.gif", // COUNT_IMAGE
		"effect01.gif", // EFFECT01_IMAGE
		"font01.gif", //SYSTEM_FONT_01
		"font02.gif", //RANK_IMAGE
		"font03.gif", //COUNTRY_NAME_IMAGE
		"window_q_select.gif", //	Q_SELECT_IMAGE
		"number00.gif", // RANKING_NUMBER_1
		"number02.gif", // RANKING_NUMBER_2
		"hint01.gif", // HINT_01_IMAGE
		"hint02.gif", // HINT_02_IMAGE
		"icon.gif", // ICON_IMAGE
		"l_gomu.gif", // GOMU_L_IMAGE
		"l_gomu_option.gif", // GOMU_OPTION_L_IMAGE
		"m_gomu.gif", // GOMU_M_IMAGE
		"m_gomu_option.gif", // GOMU_OPTION_M_IMAGE
		"s_gomu.gif", // GOMU_S_IMAGE
		"title01.gif", // TITLE_IMAGE
		"t_hina.gif", // TITLE_HINA_IMAGE
		"t_gomu.gif", // TITLE_GOMU_IMAGE
		"t_hoshi.gif", // TITLE_HOSHI_IMAGE
		"t_puchi01.gif", // TITLE_PUCHI_IMAGE_1
		"t_puchi02.gif", // TITLE_PUCHI_IMAGE_2
		"copy.gif", // TITLE_COPY
		"taiken.gif", // TITLE_TAIKEN
		"title00.gif", // PRESS_ANI_KEY
		"title02.gif", // TITLE_BG_IMAGE
		"window.gif", // WORLD_WINDOW_IMAGE
		"world.gif", // WORLD_PUTI_IMAGE
		"world_bar00.gif", // WORLD_BAR_IMAGE
		"world_line.gif", // WORLD_LINE_IMAGE
		"bg_dot.gif", // BG_DOT_IMAGE
		"window_pause.gif", // WINDOW_PAUSE_IMAGE
		"window_menu.gif", // WINDOW_MENU_IMAGE
		"window_result.gif", // WINDOW_RESULT_IMAGE
		"window_help.gif", // WINDOW_HELP_IMAGE
		"window_lank.gif", //WINDOW_RANK_IMAGE
		"submenu.gif", //	SUBMENU_IMAGE 
		"hukidashi_00.gif", //HUKIDASHI00_IMAGE
		"hukidashi_01.gif", //HUKIDASHI01_IMAGE
		"puttin_fukidasi.gif", //PUTI_HUKIDASHI_IMAGE
		"world_font.gif",//WORLD_FONT_IMAGE
		"font04.gif", //COLLECTION_FONT_IMAGE
		"yaku_special.gif", 	//YAKU_SPECIAL
		"m_yaku_special.gif",//YAKU_SPECIAL_M
		"s_yaku_special.gif",//YAKU_SPECIAL_S
		"puttin_dance_blue.gif",
		"puttin_dance_red.pa",
		"puttin_dance_yellow.pa",
		"kari.gif", //KARI_IMAGE
		"kazari_frame.gif",//KAZARI_FRAME
		"IQ.gif",//RANK_HINA_IMAGE
		"m_puti.gif",	//PUTI_M_IMAGE
		"l_puti_00.gif",	//	 PUTI_L_IMAGE
		"s_puti.gif",	//	 PUTI_S_IMAGE
		"l_puttin_blue01.gif",	//PUTTIN_BLUE_L_IMAGE
		"m_puttin.gif", //PUTTIN_BLUE_M_IMAGE
		"s_puttin.gif",//PUTTIN_BLUE_S_IMAGE
		"puttin_red.pa",	// PUTTIN_RED_PA
		"puttin_yellow.pa",	//			PUTTIN_YELLOW_PA
		"00_hina.gif",	// HINA_00_IMAGE
		"01_hina.gif",// HINA_01_IMAGE
		"02_hina.gif",// HINA_02_IMAGE
		"03_hina.gif",// HINA_03_IMAGE
		"04_hina.gif",// HINA_04_IMAGE
		"05_hina.gif",// HINA_05_IMAGE
		"06_hina.gif",// HINA_06_IMAGE
		"07_hina.gif",// HINA_07_IMAGE
		"08_hina.gif",// HINA_08_IMAGE
		"09_hina.gif",// HINA_09_IMAGE
		"10_hina.gif",// HINA_10_IMAGE
		"00_count.gif",// BG_PART_00_IMAGE
		"01_count.gif",// BG_PART_01_IMAGE
		"02_count.gif",// BG_PART_02_IMAGE
		"03_count.gif",// BG_PART_03_IMAGE
		"04_count.gif",// BG_PART_04_IMAGE
		"05_count.gif",// BG_PART_05_IMAGE
		"06_count.gif",// BG_PART_06_IMAGE
		"07_count.gif",// BG_PART_07_IMAGE
		"08_count.gif",// BG_PART_08_IMAGE
		"09_count.gif",// BG_PART_09_IMAGE
		"10_count.gif",// BG_PART_10_IMAGE
		"count_frame.gif",// COUNTER_FRAME_00_IMAGE
		"count_frame_p01.pa",// COUNTER_FRAME_01_PA
		"count_frame_p02.pa",// COUNTER_FRAME_02_PA
		"count_frame_p03.pa",// COUNTER_FRAME_03_PA
		"count_frame_p04.pa",// COUNTER_FRAME_04_PA
		"count_frame_p05.pa",// COUNTER_FRAME_05_PA
		"count_frame_p06.pa",// COUNTER_FRAME_06_PA
		"count_frame_p07.pa",// COUNTER_FRAME_07_PA
		"count_frame_p08.pa",// COUNTER_FRAME_08_PA
		"count_frame_p09.pa",// COUNTER_FRAME_09_PA
		"count_frame_p10.pa",// COUNTER_FRAME_10_PA
		"l_puti_00_p00.pa",// PUTHI_00_PA
		"l_puti_00_p01.pa",//PUTHI_01_PA
		"l_puti_00_p10.pa",//PUTHI_02_PA
		"l_puti_00_p02.pa",//PUTHI_03_PA
		"l_puti_00_p09.pa",// PUTHI_04_PA
		"l_puti_00_p04.pa",//PUTHI_05_PA
		"l_puti_00_p05.pa",//PUTHI_06_PA
		"l_puti_00_p07.pa",//PUTHI_07_PA
		"l_puti_00_p03.pa",//PUTHI_08_PA
		"l_puti_00_p06.pa",//PUTHI_09_PA
		"l_puti_00_p08.pa",//PUTHI_10_PA
		"l_puti_00_p11.pa",//PUTHI_11_PA
		};
}
