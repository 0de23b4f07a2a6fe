/*
 * Assigns each image a fixed index from 0 to 105, with no gaps or duplicates. Each index is the
 * position in ImageFile.imageFileName of the file that holds that image, so the two tables run in
 * parallel: BG00_A_IMAGE 0 is bg00_a.gif and PUTHI_11_PA 105 is l_puti_00_p11.pa. Adding, removing
 * or moving a constant needs the same change in that array, or every later index resolves to the
 * wrong file.
 */
package game;

/**
 * イメージ番号テーブル
 *
 */
public
	interface
	ImageConfig
{
	// =======================================================================
	// 定数
	// =======================================================================
	/**
	 * バックグランド
	 */
	public static final int	BG00_A_IMAGE			= 0 ;
	public static final int	BG00_B_IMAGE			= 1 ;
	public static final int	COUNT_IMAGE				= 2 ;
	public static final int	EFFECT01_IMAGE			= 3 ;
	public static final int	SYSTEM_FONT_01			= 4 ;

	/**
	 * Constant names do not follow file names. RANK_IMAGE 5 and COUNTRY_NAME_IMAGE 6 load
	 * font02.gif and font03.gif, and RANKING_NUMBER_2 9 loads number02.gif. Check the array slot
	 * before reusing a constant.
	 */
	public static final int	RANK_IMAGE				= 5 ;
	public static final int	COUNTRY_NAME_IMAGE		= 6 ;
	public static final int	Q_SELECT_IMAGE			= 7 ;

	public static final int	RANKING_NUMBER_1		= 8 ;
	public static final int	RANKING_NUMBER_2		= 9 ;
	public static final int	HINT_01_IMAGE			= 10;
	public static final int	HINT_02_IMAGE			= 11;
	public static final int	ICON_IMAGE				= 12;
	public static final int	GOMU_L_IMAGE			= 13;
	public static final int	GOMU_OPTION_L_IMAGE		= 14;

	public static final int	GOMU_M_IMAGE			= 15;
	public static final int	GOMU_OPTION_M_IMAGE		= 16;

	public static final int	GOMU_S_IMAGE			= 17;
	public static final int	TITLE_IMAGE				= 18;
	public static final int	TITLE_HINA_IMAGE		= 19;
	public static final int	TITLE_GOMU_IMAGE		= 20;
	public static final int	TITLE_HOSHI_IMAGE		= 21;
	public static final int	TITLE_PUCHI_IMAGE_1		= 22;
	public static final int	TITLE_PUCHI_IMAGE_2		= 23;
	public static final int	TITLE_COPY				= 24;
	public static final int	TITLE_TAIKEN			= 25;
	public static final int	PRESS_ANI_KEY			= 26;
	public static final int	TITLE_BG_IMAGE			= 27;
	public static final int	WORLD_WINDOW_IMAGE		= 28;
	public static final int	WORLD_PUTI_IMAGE		= 29;
	public static final int	WORLD_BAR_IMAGE			= 30;
	public static final int	WORLD_LINE_IMAGE		= 31;
	public static final int	BG_DOT_IMAGE			= 32;
	public static final int	WINDOW_PAUSE_IMAGE		= 33;
	public static final int	WINDOW_MENU_IMAGE		= 34;
	public static final int	WINDOW_RESULT_IMAGE		= 35;
	public static final int	WINDOW_HELP_IMAGE		= 36;
	public static final int	WINDOW_RANK_IMAGE		= 37;
	public static final int	SUBMENU_IMAGE			= 38;

	public static final int	HUKIDASHI00_IMAGE		= 39;
	public static final int	HUKIDASHI01_IMAGE		= 40;
	public static final int	PUTI_HUKIDASHI_IMAGE	= 41;
	public static final int	WORLD_FONT_IMAGE		= 42;
	public static final int	COLLECTION_FONT_IMAGE	= 43;
	public static final int	YAKU_SPECIAL			= 44;
	public static final int	YAKU_SPECIAL_M			= 45;
	public static final int	YAKU_SPECIAL_S			= 46;
	/**
	 * Indexes 47 to 49 have no name comment in the file-name array, so they line up by position
	 * only. The blue slot holds a .gif, while the red and yellow slots hold .pa files.
	 */
	public static final int	PUTI_DANCE_BLUE			= 47;
	public static final int	PUTI_DANCE_RED			= 48;
	public static final int	PUTI_DANCE_YELLOW		= 49;
	public static final int	KARI_IMAGE				= 50;
	public static final int	KAZARI_FRAME			= 51;
	public static final int	RANK_HINA_IMAGE			= 52;
	public static final int	PUTI_M_IMAGE			= 53;
	public static final int	PUTI_L_IMAGE			= 54;
	public static final int	PUTI_S_IMAGE			= 55;

	public static final int	PUTTIN_BLUE_L_IMAGE		= 56	;
	public static final int	PUTTIN_BLUE_M_IMAGE		= 57	;
	public static final int	PUTTIN_BLUE_S_IMAGE		= 58	;

	/**
	 * From index 59 onward, constants ending in _PA map to .pa files and all others map to .gif
	 * files.
	 */
	public static final int	PUTTIN_RED_PA			= 59;
	public static final int	PUTTIN_YELLOW_PA		= 60;

	/**
	 * HINA_00 to HINA_10 run from 61 to 71, so HINA_00_IMAGE + n reaches image n for n from 0 to
	 * 10; for example, n = 4 gives 65 and 04_hina.gif.
	 */
	public static final int	HINA_00_IMAGE			= 61	;
	public static final int	HINA_01_IMAGE			= 62	;
	public static final int	HINA_02_IMAGE			= 63	;
	public static final int	HINA_03_IMAGE			= 64	;
	public static final int	HINA_04_IMAGE			= 65	;
	public static final int	HINA_05_IMAGE			= 66	;
	public static final int	HINA_06_IMAGE			= 67	;
	public static final int	HINA_07_IMAGE			= 68	;
	public static final int	HINA_08_IMAGE			= 69	;
	public static final int	HINA_09_IMAGE			= 70	;
	public static final int	HINA_10_IMAGE			= 71	;
	/**
	 * BG_PART_00 to BG_PART_10 occupy 72 to 82 and load 00_count.gif to 10_count.gif, so
	 * BG_PART_00_IMAGE + n gives part n.
	 */
	public static final int	BG_PART_00_IMAGE		= 72	;
	public static final int	BG_PART_01_IMAGE		= 73	;
	public static final int	BG_PART_02_IMAGE		= 74	;
	public static final int	BG_PART_03_IMAGE		= 75	;
	public static final int	BG_PART_04_IMAGE		= 76	;
	public static final int	BG_PART_05_IMAGE		= 77	;
	public static final int	BG_PART_06_IMAGE		= 78	;
	public static final int	BG_PART_07_IMAGE		= 79	;
	public static final int	BG_PART_08_IMAGE		= 80	;
	public static final int	BG_PART_09_IMAGE		= 81	;
	public static final int	BG_PART_10_IMAGE		= 82	;
	/**
	 * Index 83 is the single .gif frame. Its parts 01 to 10 follow at 84 to 93, so part n is at 83
	 * + n.
	 */
	public static final int COUNTER_FRAME_00_IMAGE	= 83;
	public static final int COUNTER_FRAME_01_PA	= 84;
	public static final int COUNTER_FRAME_02_PA	= 85;
	public static final int COUNTER_FRAME_03_PA	= 86;
	public static final int COUNTER_FRAME_04_PA	= 87;
	public static final int COUNTER_FRAME_05_PA	= 88;
	public static final int COUNTER_FRAME_06_PA	= 89;
	public static final int COUNTER_FRAME_07_PA	= 90;
	public static final int COUNTER_FRAME_08_PA	= 91;
	public static final int COUNTER_FRAME_09_PA	= 92;
	public static final int COUNTER_FRAME_10_PA	= 93;
	/**
	 * PUTHI_00_PA to PUTHI_11_PA take 94 to 105, but their files are not in suffix order. Index 96
	 * (PUTHI_02_PA) loads l_puti_00_p10.pa and index 98 (PUTHI_04_PA) loads l_puti_00_p09.pa, so
	 * PUTHI_00_PA + n does not give file pn. Keep both tables in step when editing.
	 */
	public static final int PUTHI_00_PA			= 94;
	public static final int PUTHI_01_PA			= 95;
	public static final int PUTHI_02_PA			= 96;
	public static final int PUTHI_03_PA			= 97;
	public static final int PUTHI_04_PA			= 98;
	public static final int PUTHI_05_PA			= 99;
	public static final int PUTHI_06_PA			= 100;
	public static final int PUTHI_07_PA			= 101;
	public static final int PUTHI_08_PA			= 102;
	public static final int PUTHI_09_PA			= 103;
	public static final int PUTHI_10_PA			= 104;
	/**
	 * This is the highest index, so the file-name array must hold at least 106 entries for every
	 * constant to resolve.
	 */
	public static final int PUTHI_11_PA			= 105;

}
