/*
 * Defines a fixed int ID for each string the game refers to, grouped by screen or purpose: soft
 * keys, main-screen results and messages, dialogs, menu and pause info, genres, ranks, collection
 * info, countries, common words, navigation tutorial pages, help pages and ranking menus. The
 * values run from 0x0000 to 0x0188 with no gap or repeat, and each group continues where the
 * previous one ended, giving 393 IDs in all. As interface fields they are implicitly public static
 * final compile-time constants. Implementing classes can use the names unqualified, and javac
 * inlines the values into referencing classes, so a changed value takes effect there only after
 * they are recompiled.
 */
package game;

/*
 * 文字列設定
 */
public interface StringConfig {

	/* 0 １個設定 */
	public static final int STRING_NULL = 0x0000;

	/* 1 ソフトキー */
	public static final int STRING_SOFTKEY_END = 0x0001;
	/**
	 * Soft-key IDs follow STRING_NULL (0) directly and run from 0x0001 to 0x000A. Adding a new
	 * label in this group would mean shifting every later value in the file by one to keep the
	 * sequence dense and free of repeats.
	 */
	public static final int STRING_SOFTKEY_BACK = 0x0002;
	public static final int STRING_SOFTKEY_MENU = 0x0003;
	public static final int STRING_SOFTKEY_KARI = 0x0004;
	public static final int STRING_SOFTKEY_PUCHI = 0x0005;
	public static final int STRING_SOFTKEY_KETTEI = 0x0006;
	public static final int STRING_SOFTKEY_LEVEL = 0x0007;
	public static final int STRING_SOFTKEY_ADVANCE = 0x0008;
	public static final int STRING_SOFTKEY_WEB = 0x0009;
	/**
	 * STRING_SOFTKEY_CATALOG closes the soft-key group at 0x000A (10), so the first main-screen ID
	 * below starts at 0x000B (11).
	 */
	public static final int STRING_SOFTKEY_CATALOG = 0x000A;
	/* 2 メイン画面 */
	public static final int STRING_RESULT_1 = 0x000B;
	/**
	 * The nine result IDs run from 0x000B to 0x0013, and STRING_RESULT_n equals 0x000A + n; for
	 * example, n = 5 gives 0x000F (15), which matches STRING_RESULT_5.
	 */
	public static final int STRING_RESULT_2 = 0x000C;
	public static final int STRING_RESULT_3 = 0x000D;
	public static final int STRING_RESULT_4 = 0x000E;
	public static final int STRING_RESULT_5 = 0x000F;
	public static final int STRING_RESULT_6 = 0x0010;
	public static final int STRING_RESULT_7 = 0x0011;
	public static final int STRING_RESULT_8 = 0x0012;
	public static final int STRING_RESULT_9 = 0x0013;

	/**
	 * The unit labels take three consecutive IDs, 0x0014 to 0x0016 (20 to 22), with no gap after
	 * STRING_RESULT_9 at 0x0013.
	 */
	public static final int STRING_UNIT_COUNT = 0x0014;
	public static final int STRING_UNIT_PARCENT = 0x0015;
	public static final int STRING_UNIT_SECOND = 0x0016;

	/**
	 * There are fourteen assist-message IDs, 0x0017 to 0x0024 (23 to 36). STRING_ASSIST_MESSAGE_n
	 * equals 0x0016 + n, so n = 10 gives 0x0020 (32).
	 */
	public static final int STRING_ASSIST_MESSAGE_1 = 0x0017;
	public static final int STRING_ASSIST_MESSAGE_2 = 0x0018;
	public static final int STRING_ASSIST_MESSAGE_3 = 0x0019;
	public static final int STRING_ASSIST_MESSAGE_4 = 0x001A;
	public static final int STRING_ASSIST_MESSAGE_5 = 0x001B;
	public static final int STRING_ASSIST_MESSAGE_6 = 0x001C;
	public static final int STRING_ASSIST_MESSAGE_7 = 0x001D;
	public static final int STRING_ASSIST_MESSAGE_8 = 0x001E;
	public static final int STRING_ASSIST_MESSAGE_9 = 0x001F;
	public static final int STRING_ASSIST_MESSAGE_10 = 0x0020;
	public static final int STRING_ASSIST_MESSAGE_11 = 0x0021;
	public static final int STRING_ASSIST_MESSAGE_12 = 0x0022;
	public static final int STRING_ASSIST_MESSAGE_13 = 0x0023;
	public static final int STRING_ASSIST_MESSAGE_14 = 0x0024;

	/**
	 * There are eight STRING_GAME_BEFOR IDs, 0x0025 to 0x002C (37 to 44), and the _n suffix maps
	 * to 0x0024 + n; for example, _8 is 0x002C.
	 */
	public static final int STRING_GAME_BEFOR_1 = 0x0025;
	public static final int STRING_GAME_BEFOR_2 = 0x0026;
	public static final int STRING_GAME_BEFOR_3 = 0x0027;
	public static final int STRING_GAME_BEFOR_4 = 0x0028;
	public static final int STRING_GAME_BEFOR_5 = 0x0029;
	public static final int STRING_GAME_BEFOR_6 = 0x002A;
	public static final int STRING_GAME_BEFOR_7 = 0x002B;
	public static final int STRING_GAME_BEFOR_8 = 0x002C;

	/* 3 ダイアログ */
	public static final int STRING_DIALOG_END = 0x002D;
	/**
	 * The dialog group starts at STRING_DIALOG_END, 0x002D (45), and holds six IDs up to
	 * STRING_DIALOG_RESULT_POST at 0x0032 (50).
	 */
	public static final int STRING_DIALOG_DELETE = 0x002E;
	public static final int STRING_DIALOG_NAVI = 0x002F;
	public static final int STRING_DIALOG_COUNTINUE = 0x0030;
	public static final int STRING_DIALOG_TITLE_BACK = 0x0031;
	public static final int STRING_DIALOG_RESULT_POST = 0x0032;

	/* 4 各メニュー説明 */
	public static final int STRING_MENU_INFO_WORLD_1 = 0x0033;
	/**
	 * Menu info lines come in numbered parts per menu item: two for WORLD, three for RANKING, and
	 * two each for COLLECTION and RECORD. That makes nine IDs, from 0x0033 to 0x003B (51 to 59).
	 */
	public static final int STRING_MENU_INFO_WORLD_2 = 0x0034;
	public static final int STRING_MENU_INFO_RANKING_1 = 0x0035;
	public static final int STRING_MENU_INFO_RANKING_2 = 0x0036;
	public static final int STRING_MENU_INFO_RANKING_3 = 0x0037;
	public static final int STRING_MENU_INFO_COLLECTION_1 = 0x0038;
	public static final int STRING_MENU_INFO_COLLECTION_2 = 0x0039;
	public static final int STRING_MENU_INFO_RECORD_1 = 0x003A;
	public static final int STRING_MENU_INFO_RECORD_2 = 0x003B;

	/**
	 * Pause info uses exactly two lines each for BACK, COUNTINUE, TITLE and COLLECTION, eight IDs
	 * from 0x003C to 0x0043. Each item's _2 ID is therefore its _1 ID plus one.
	 */
	public static final int STRING_PAUSE_INFO_BACK_1 = 0x003C;
	public static final int STRING_PAUSE_INFO_BACK_2 = 0x003D;
	public static final int STRING_PAUSE_INFO_COUNTINUE_1 = 0x003E;
	public static final int STRING_PAUSE_INFO_COUNTINUE_2 = 0x003F;
	public static final int STRING_PAUSE_INFO_TITLE_1 = 0x0040;
	public static final int STRING_PAUSE_INFO_TITLE_2 = 0x0041;
	public static final int STRING_PAUSE_INFO_COLLECTION_1 = 0x0042;
	public static final int STRING_PAUSE_INFO_COLLECTION_2 = 0x0043;

	/**
	 * There are thirteen submenu info IDs, 0x0044 to 0x0050 (68 to 80). SOUND has only a _1 entry,
	 * while HELP, SPEED, AUTO, LOOP, TRACE and CLEAR each have _1 and _2. The +1 pairing holds
	 * within those six items, but SOUND_1 at 0x0046 has no partner.
	 */
	public static final int STRING_SUBMENU_INFO_HELP_1 = 0x0044;
	public static final int STRING_SUBMENU_INFO_HELP_2 = 0x0045;
	public static final int STRING_SUBMENU_INFO_SOUND_1 = 0x0046;
	public static final int STRING_SUBMENU_INFO_SPEED_1 = 0x0047;
	public static final int STRING_SUBMENU_INFO_SPEED_2 = 0x0048;
	public static final int STRING_SUBMENU_INFO_AUTO_1 = 0x0049;
	public static final int STRING_SUBMENU_INFO_AUTO_2 = 0x004A;
	public static final int STRING_SUBMENU_INFO_LOOP_1 = 0x004B;
	public static final int STRING_SUBMENU_INFO_LOOP_2 = 0x004C;
	public static final int STRING_SUBMENU_INFO_TRACE_1 = 0x004D;
	public static final int STRING_SUBMENU_INFO_TRACE_2 = 0x004E;
	public static final int STRING_SUBMENU_INFO_CLEAR_1 = 0x004F;
	public static final int STRING_SUBMENU_INFO_CLEAR_2 = 0x0050;

	/* 5 問題ジャンル */
	public static final int STRING_GENRE_1 = 0x0051;
	/**
	 * Twelve genre IDs occupy 0x0051 to 0x005C (81 to 92), and STRING_GENRE_n equals 0x0050 + n.
	 * So STRING_GENRE_1 + (n - 1) gives STRING_GENRE_n for n from 1 to 12; for example, n = 12
	 * gives 0x005C.
	 */
	public static final int STRING_GENRE_2 = 0x0052;
	public static final int STRING_GENRE_3 = 0x0053;
	public static final int STRING_GENRE_4 = 0x0054;
	public static final int STRING_GENRE_5 = 0x0055;
	public static final int STRING_GENRE_6 = 0x0056;
	public static final int STRING_GENRE_7 = 0x0057;
	public static final int STRING_GENRE_8 = 0x0058;
	public static final int STRING_GENRE_9 = 0x0059;
	public static final int STRING_GENRE_10 = 0x005A;
	public static final int STRING_GENRE_11 = 0x005B;
	public static final int STRING_GENRE_12 = 0x005C;

	/* 6 ランク評価 */
	public static final int STRING_RANK_NG_1 = 0x005D;
	/**
	 * Rank IDs come in six pairs, NG, D, C, B, A and S in ascending value order, from 0x005D to
	 * 0x0068 (93 to 104). Within each pair the _2 ID is the _1 ID plus one; for example,
	 * STRING_RANK_A_1 is 0x0065 and STRING_RANK_A_2 is 0x0066.
	 */
	public static final int STRING_RANK_NG_2 = 0x005E;
	public static final int STRING_RANK_D_1 = 0x005F;
	public static final int STRING_RANK_D_2 = 0x0060;
	public static final int STRING_RANK_C_1 = 0x0061;
	public static final int STRING_RANK_C_2 = 0x0062;
	public static final int STRING_RANK_B_1 = 0x0063;
	public static final int STRING_RANK_B_2 = 0x0064;
	public static final int STRING_RANK_A_1 = 0x0065;
	public static final int STRING_RANK_A_2 = 0x0066;
	/**
	 * The S pair ends the rank block at 0x0068 (104). Each pair's _1 ID is STRING_RANK_NG_1 + 2 ×
	 * k, counting k from 0 at NG, so S at k = 5 gives 0x005D + 10 = 0x0067.
	 */
	public static final int STRING_RANK_S_1 = 0x0067;
	public static final int STRING_RANK_S_2 = 0x0068;

	/* 7 コレクション説明 */
	public static final int STRING_COLLECTION_INFO_1 = 0x0069;
	/**
	 * There are fifteen collection info IDs, 0x0069 to 0x0077 (105 to 119).
	 * STRING_COLLECTION_INFO_n equals 0x0068 + n; for example, n = 15 gives 0x0077.
	 */
	public static final int STRING_COLLECTION_INFO_2 = 0x006A;
	public static final int STRING_COLLECTION_INFO_3 = 0x006B;
	public static final int STRING_COLLECTION_INFO_4 = 0x006C;
	public static final int STRING_COLLECTION_INFO_5 = 0x006D;
	public static final int STRING_COLLECTION_INFO_6 = 0x006E;
	public static final int STRING_COLLECTION_INFO_7 = 0x006F;
	public static final int STRING_COLLECTION_INFO_8 = 0x0070;
	public static final int STRING_COLLECTION_INFO_9 = 0x0071;
	public static final int STRING_COLLECTION_INFO_10 = 0x0072;
	public static final int STRING_COLLECTION_INFO_11 = 0x0073;
	public static final int STRING_COLLECTION_INFO_12 = 0x0074;
	public static final int STRING_COLLECTION_INFO_13 = 0x0075;
	public static final int STRING_COLLECTION_INFO_14 = 0x0076;
	public static final int STRING_COLLECTION_INFO_15 = 0x0077;

	/* 8 国 */
	public static final int STRING_COUNTRY_1 = 0x0078;
	/**
	 * There are eleven country IDs, 0x0078 to 0x0082 (120 to 130). STRING_COUNTRY_n equals 0x0077
	 * + n, so n = 9 gives 0x0080 (128).
	 */
	public static final int STRING_COUNTRY_2 = 0x0079;
	public static final int STRING_COUNTRY_3 = 0x007A;
	public static final int STRING_COUNTRY_4 = 0x007B;
	public static final int STRING_COUNTRY_5 = 0x007C;
	public static final int STRING_COUNTRY_6 = 0x007D;
	public static final int STRING_COUNTRY_7 = 0x007E;
	public static final int STRING_COUNTRY_8 = 0x007F;
	public static final int STRING_COUNTRY_9 = 0x0080;
	public static final int STRING_COUNTRY_10 = 0x0081;
	public static final int STRING_COUNTRY_11 = 0x0082;

	/* 9 単語 */
	public static final int STRING_MONDAI_SELECT = 0x0083;
	/**
	 * The word group runs from STRING_MONDAI_SELECT at 0x0083 (131) to STRING_LINE_X_COMP at
	 * 0x00A4 (164), 34 IDs. It mixes unrelated labels, so no single formula maps a name suffix to
	 * a value across the whole group.
	 */
	public static final int STRING_GENRE = 0x0084;
	public static final int STRING_NAME_HINA = 0x0085;
	public static final int STRING_NAME_GOMU = 0x0086;
	/**
	 * The four STRING_RESTART IDs are consecutive, 0x0087 to 0x008A, with _n equal to 0x0086 + n.
	 */
	public static final int STRING_RESTART_1 = 0x0087;
	public static final int STRING_RESTART_2 = 0x0088;
	public static final int STRING_RESTART_3 = 0x0089;
	public static final int STRING_RESTART_4 = 0x008A;

	public static final int STRING_SELECT_TITLE = 0x008B;
	public static final int STRING_SELECT_QUESTION = 0x008C;
	public static final int STRING_MONDAI_SIZE = 0x008D;
	/**
	 * STRING_MONDAI_10, _15 and _20 carry numbers in their names, but their values are just the
	 * consecutive IDs 0x008E, 0x008F and 0x0090. None of them holds a count.
	 */
	public static final int STRING_MONDAI_10 = 0x008E;
	public static final int STRING_MONDAI_15 = 0x008F;
	public static final int STRING_MONDAI_20 = 0x0090;
	public static final int STRING_MONDAI_ONE = 0x0091;
	public static final int STRING_MONDAI_SEE = 0x0092;

	public static final int STRING_PLAYTIME = 0x0093;
	public static final int STRING_SCORE = 0x0094;

	public static final int STRING_DIALOG_NEW_COLLECTION_1 = 0x0095;
	public static final int STRING_DIALOG_NEW_COLLECTION_2 = 0x0096;

	public static final int STRING_DIALOG_RANKING_OPEN_1 = 0x0097;
	public static final int STRING_DIALOG_RANKING_OPEN_2 = 0x0098;

	/**
	 * STRING_HTTP, STRING_YES and STRING_NO are integer keys 0x0099 to 0x009B like every other
	 * entry, not text themselves.
	 */
	public static final int STRING_HTTP = 0x0099;
	public static final int STRING_YES = 0x009A;
	public static final int STRING_NO = 0x009B;

	/**
	 * The four STRING_COLLECTION IDs, 0x009C to 0x009F, are a separate run from the fifteen
	 * STRING_COLLECTION_INFO IDs earlier in the file.
	 */
	public static final int STRING_COLLECTION_1 = 0x009C;
	public static final int STRING_COLLECTION_2 = 0x009D;
	public static final int STRING_COLLECTION_3 = 0x009E;
	public static final int STRING_COLLECTION_4 = 0x009F;

	/**
	 * The NOKORI IDs are declared in descending suffix order, 3, 2, 1, yet their values ascend.
	 * STRING_NOKORI_3 is 0x00A0 and STRING_NOKORI_1 is 0x00A2, so here the suffix runs opposite to
	 * the value.
	 */
	public static final int STRING_NOKORI_3 = 0x00A0;
	public static final int STRING_NOKORI_2 = 0x00A1;
	public static final int STRING_NOKORI_1 = 0x00A2;

	/**
	 * STRING_LINE_Y_COMP comes before STRING_LINE_X_COMP, 0x00A3 then 0x00A4. This pair closes the
	 * word group one value before the navigation block.
	 */
	public static final int STRING_LINE_Y_COMP = 0x00A3;
	public static final int STRING_LINE_X_COMP = 0x00A4;

	/* 10 ナビゲーションチュートリアル */
	public static final int STRING_NAVI_No1_P1_1 = 0x00A5;
	/**
	 * The navigation IDs run from 0x00A5 to 0x0110 (165 to 272), 108 in all, and are named
	 * No{entry}_P{page}_{line}. The lines of one page are consecutive, and each page follows the
	 * previous page of the same entry with no gap.
	 */
	public static final int STRING_NAVI_No1_P1_2 = 0x00A6;
	public static final int STRING_NAVI_No1_P1_3 = 0x00A7;
	public static final int STRING_NAVI_No1_P1_4 = 0x00A8;
	public static final int STRING_NAVI_No1_P1_5 = 0x00A9;

	/**
	 * Entry No2 has a single five-line page, 0x00AA to 0x00AE, starting right after No1's last
	 * line at 0x00A9.
	 */
	public static final int STRING_NAVI_No2_P1_1 = 0x00AA;
	public static final int STRING_NAVI_No2_P1_2 = 0x00AB;
	public static final int STRING_NAVI_No2_P1_3 = 0x00AC;
	public static final int STRING_NAVI_No2_P1_4 = 0x00AD;
	public static final int STRING_NAVI_No2_P1_5 = 0x00AE;

	/**
	 * Entry No3 spans five pages of 3, 4, 4, 4 and 2 lines, seventeen IDs from 0x00AF to 0x00BF.
	 * Because the line count per page varies, a page's first ID cannot be derived with a fixed
	 * stride.
	 */
	public static final int STRING_NAVI_No3_P1_1 = 0x00AF;
	public static final int STRING_NAVI_No3_P1_2 = 0x00B0;
	public static final int STRING_NAVI_No3_P1_3 = 0x00B1;

	public static final int STRING_NAVI_No3_P2_1 = 0x00B2;
	public static final int STRING_NAVI_No3_P2_2 = 0x00B3;
	public static final int STRING_NAVI_No3_P2_3 = 0x00B4;
	public static final int STRING_NAVI_No3_P2_4 = 0x00B5;

	public static final int STRING_NAVI_No3_P3_1 = 0x00B6;
	public static final int STRING_NAVI_No3_P3_2 = 0x00B7;
	public static final int STRING_NAVI_No3_P3_3 = 0x00B8;
	public static final int STRING_NAVI_No3_P3_4 = 0x00B9;

	public static final int STRING_NAVI_No3_P4_1 = 0x00BA;
	public static final int STRING_NAVI_No3_P4_2 = 0x00BB;
	public static final int STRING_NAVI_No3_P4_3 = 0x00BC;
	public static final int STRING_NAVI_No3_P4_4 = 0x00BD;

	public static final int STRING_NAVI_No3_P5_1 = 0x00BE;
	public static final int STRING_NAVI_No3_P5_2 = 0x00BF;

	public static final int STRING_NAVI_No4_P1_1 = 0x00C0;
	public static final int STRING_NAVI_No4_P1_2 = 0x00C1;
	public static final int STRING_NAVI_No4_P1_3 = 0x00C2;
	public static final int STRING_NAVI_No4_P1_4 = 0x00C3;
	public static final int STRING_NAVI_No4_P1_5 = 0x00C4;

	public static final int STRING_NAVI_No5_P1_1 = 0x00C5;
	public static final int STRING_NAVI_No5_P1_2 = 0x00C6;
	public static final int STRING_NAVI_No5_P1_3 = 0x00C7;

	/**
	 * Entry No6 holds nine lines on one page, 0x00C8 to 0x00D0, the longest navigation page in the
	 * file.
	 */
	public static final int STRING_NAVI_No6_P1_1 = 0x00C8;
	public static final int STRING_NAVI_No6_P1_2 = 0x00C9;
	public static final int STRING_NAVI_No6_P1_3 = 0x00CA;
	public static final int STRING_NAVI_No6_P1_4 = 0x00CB;
	public static final int STRING_NAVI_No6_P1_5 = 0x00CC;
	public static final int STRING_NAVI_No6_P1_6 = 0x00CD;
	public static final int STRING_NAVI_No6_P1_7 = 0x00CE;
	public static final int STRING_NAVI_No6_P1_8 = 0x00CF;
	public static final int STRING_NAVI_No6_P1_9 = 0x00D0;

	public static final int STRING_NAVI_No7_P1_1 = 0x00D1;
	public static final int STRING_NAVI_No7_P1_2 = 0x00D2;
	public static final int STRING_NAVI_No7_P1_3 = 0x00D3;
	public static final int STRING_NAVI_No7_P1_4 = 0x00D4;
	public static final int STRING_NAVI_No7_P1_5 = 0x00D5;

	public static final int STRING_NAVI_No8_P1_1 = 0x00D6;
	public static final int STRING_NAVI_No8_P1_2 = 0x00D7;
	public static final int STRING_NAVI_No8_P1_3 = 0x00D8;
	public static final int STRING_NAVI_No8_P1_4 = 0x00D9;

	/**
	 * Entry No9 has five pages of 2, 3, 3, 4 and 3 lines, fifteen IDs from 0x00DA to 0x00E8.
	 */
	public static final int STRING_NAVI_No9_P1_1 = 0x00DA;
	public static final int STRING_NAVI_No9_P1_2 = 0x00DB;

	public static final int STRING_NAVI_No9_P2_1 = 0x00DC;
	public static final int STRING_NAVI_No9_P2_2 = 0x00DD;
	public static final int STRING_NAVI_No9_P2_3 = 0x00DE;

	public static final int STRING_NAVI_No9_P3_1 = 0x00DF;
	public static final int STRING_NAVI_No9_P3_2 = 0x00E0;
	public static final int STRING_NAVI_No9_P3_3 = 0x00E1;

	public static final int STRING_NAVI_No9_P4_1 = 0x00E2;
	public static final int STRING_NAVI_No9_P4_2 = 0x00E3;
	public static final int STRING_NAVI_No9_P4_3 = 0x00E4;
	public static final int STRING_NAVI_No9_P4_4 = 0x00E5;

	public static final int STRING_NAVI_No9_P5_1 = 0x00E6;
	public static final int STRING_NAVI_No9_P5_2 = 0x00E7;
	public static final int STRING_NAVI_No9_P5_3 = 0x00E8;

	public static final int STRING_NAVI_No10_P1_1 = 0x00E9;
	public static final int STRING_NAVI_No10_P1_2 = 0x00EA;
	public static final int STRING_NAVI_No10_P1_3 = 0x00EB;
	public static final int STRING_NAVI_No10_P1_4 = 0x00EC;
	public static final int STRING_NAVI_No10_P1_5 = 0x00ED;

	public static final int STRING_NAVI_No11_P1_1 = 0x00EE;
	public static final int STRING_NAVI_No11_P1_2 = 0x00EF;
	public static final int STRING_NAVI_No11_P1_3 = 0x00F0;
	public static final int STRING_NAVI_No11_P1_4 = 0x00F1;
	public static final int STRING_NAVI_No11_P1_5 = 0x00F2;

	public static final int STRING_NAVI_No12_P1_1 = 0x00F3;
	public static final int STRING_NAVI_No12_P1_2 = 0x00F4;
	public static final int STRING_NAVI_No12_P1_3 = 0x00F5;
	public static final int STRING_NAVI_No12_P1_4 = 0x00F6;
	public static final int STRING_NAVI_No12_P1_5 = 0x00F7;

	public static final int STRING_NAVI_No13_P1_1 = 0x00F8;
	public static final int STRING_NAVI_No13_P1_2 = 0x00F9;
	public static final int STRING_NAVI_No13_P1_3 = 0x00FA;
	public static final int STRING_NAVI_No13_P1_4 = 0x00FB;
	public static final int STRING_NAVI_No13_P1_5 = 0x00FC;

	public static final int STRING_NAVI_No14_P1_1 = 0x00FD;
	public static final int STRING_NAVI_No14_P1_2 = 0x00FE;
	public static final int STRING_NAVI_No14_P1_3 = 0x00FF;
	public static final int STRING_NAVI_No14_P1_4 = 0x0100;

	/**
	 * Entry No15 has four pages of 4, 4, 4 and 2 lines, fourteen IDs from 0x0101 to 0x010E.
	 */
	public static final int STRING_NAVI_No15_P1_1 = 0x0101;
	public static final int STRING_NAVI_No15_P1_2 = 0x0102;
	public static final int STRING_NAVI_No15_P1_3 = 0x0103;
	public static final int STRING_NAVI_No15_P1_4 = 0x0104;

	public static final int STRING_NAVI_No15_P2_1 = 0x0105;
	public static final int STRING_NAVI_No15_P2_2 = 0x0106;
	public static final int STRING_NAVI_No15_P2_3 = 0x0107;
	public static final int STRING_NAVI_No15_P2_4 = 0x0108;

	public static final int STRING_NAVI_No15_P3_1 = 0x0109;
	public static final int STRING_NAVI_No15_P3_2 = 0x010A;
	public static final int STRING_NAVI_No15_P3_3 = 0x010B;
	public static final int STRING_NAVI_No15_P3_4 = 0x010C;

	public static final int STRING_NAVI_No15_P4_1 = 0x010D;
	public static final int STRING_NAVI_No15_P4_2 = 0x010E;

	/**
	 * After No15's last line at 0x010E comes No18, two lines at 0x010F and 0x0110. Values stay
	 * consecutive even where the entry numbers in the names are not.
	 */
	public static final int STRING_NAVI_No18_P1_1 = 0x010F;
	public static final int STRING_NAVI_No18_P1_2 = 0x0110;

	/* 11 Help */
	public static final int STRING_HELP_TITLE_1 = 0x0111;
	/**
	 * Help IDs start at 0x0111 (273). Seven titles run up to 0x0117, sixteen subtitles follow, and
	 * the No{entry}_P{page}_{line} lines continue through 0x0179 (377).
	 */
	public static final int STRING_HELP_TITLE_2 = 0x0112;
	public static final int STRING_HELP_TITLE_3 = 0x0113;
	public static final int STRING_HELP_TITLE_4 = 0x0114;
	public static final int STRING_HELP_TITLE_5 = 0x0115;
	public static final int STRING_HELP_TITLE_6 = 0x0116;
	public static final int STRING_HELP_TITLE_7 = 0x0117;

	/**
	 * STRING_HELP_SUBTITLE_n equals 0x0117 + n, so n = 16 gives 0x0127 (295).
	 */
	public static final int STRING_HELP_SUBTITLE_1 = 0x0118;
	public static final int STRING_HELP_SUBTITLE_2 = 0x0119;
	public static final int STRING_HELP_SUBTITLE_3 = 0x011A;
	public static final int STRING_HELP_SUBTITLE_4 = 0x011B;
	public static final int STRING_HELP_SUBTITLE_5 = 0x011C;
	public static final int STRING_HELP_SUBTITLE_6 = 0x011D;
	public static final int STRING_HELP_SUBTITLE_7 = 0x011E;
	public static final int STRING_HELP_SUBTITLE_8 = 0x011F;
	public static final int STRING_HELP_SUBTITLE_9 = 0x0120;
	public static final int STRING_HELP_SUBTITLE_10 = 0x0121;
	public static final int STRING_HELP_SUBTITLE_11 = 0x0122;
	public static final int STRING_HELP_SUBTITLE_12 = 0x0123;
	public static final int STRING_HELP_SUBTITLE_13 = 0x0124;
	public static final int STRING_HELP_SUBTITLE_14 = 0x0125;
	public static final int STRING_HELP_SUBTITLE_15 = 0x0126;
	public static final int STRING_HELP_SUBTITLE_16 = 0x0127;

	/**
	 * Help entry No1 is one page of ten lines, 0x0128 to 0x0131. The two-digit suffix _10 still
	 * sits one above _9 at 0x0130.
	 */
	public static final int STRING_HELP_No1_P1_1 = 0x0128;
	public static final int STRING_HELP_No1_P1_2 = 0x0129;
	public static final int STRING_HELP_No1_P1_3 = 0x012A;
	public static final int STRING_HELP_No1_P1_4 = 0x012B;
	public static final int STRING_HELP_No1_P1_5 = 0x012C;
	public static final int STRING_HELP_No1_P1_6 = 0x012D;
	public static final int STRING_HELP_No1_P1_7 = 0x012E;
	public static final int STRING_HELP_No1_P1_8 = 0x012F;
	public static final int STRING_HELP_No1_P1_9 = 0x0130;
	public static final int STRING_HELP_No1_P1_10 = 0x0131;

	/**
	 * Help entry No2 has four pages of 3, 5, 4 and 2 lines, fourteen IDs from 0x0132 to 0x013F.
	 */
	public static final int STRING_HELP_No2_P1_1 = 0x0132;
	public static final int STRING_HELP_No2_P1_2 = 0x0133;
	public static final int STRING_HELP_No2_P1_3 = 0x0134;

	public static final int STRING_HELP_No2_P2_1 = 0x0135;
	public static final int STRING_HELP_No2_P2_2 = 0x0136;
	public static final int STRING_HELP_No2_P2_3 = 0x0137;
	public static final int STRING_HELP_No2_P2_4 = 0x0138;
	public static final int STRING_HELP_No2_P2_5 = 0x0139;

	public static final int STRING_HELP_No2_P3_1 = 0x013A;
	public static final int STRING_HELP_No2_P3_2 = 0x013B;
	public static final int STRING_HELP_No2_P3_3 = 0x013C;
	public static final int STRING_HELP_No2_P3_4 = 0x013D;

	public static final int STRING_HELP_No2_P4_1 = 0x013E;
	public static final int STRING_HELP_No2_P4_2 = 0x013F;

	/**
	 * Help entry No3 has six pages of 5, 4, 4, 4, 4 and 3 lines, 24 IDs from 0x0140 to 0x0157.
	 */
	public static final int STRING_HELP_No3_P1_1 = 0x0140;
	public static final int STRING_HELP_No3_P1_2 = 0x0141;
	public static final int STRING_HELP_No3_P1_3 = 0x0142;
	public static final int STRING_HELP_No3_P1_4 = 0x0143;
	public static final int STRING_HELP_No3_P1_5 = 0x0144;

	public static final int STRING_HELP_No3_P2_1 = 0x0145;
	public static final int STRING_HELP_No3_P2_2 = 0x0146;
	public static final int STRING_HELP_No3_P2_3 = 0x0147;
	public static final int STRING_HELP_No3_P2_4 = 0x0148;

	public static final int STRING_HELP_No3_P3_1 = 0x0149;
	public static final int STRING_HELP_No3_P3_2 = 0x014A;
	public static final int STRING_HELP_No3_P3_3 = 0x014B;
	public static final int STRING_HELP_No3_P3_4 = 0x014C;

	public static final int STRING_HELP_No3_P4_1 = 0x014D;
	public static final int STRING_HELP_No3_P4_2 = 0x014E;
	public static final int STRING_HELP_No3_P4_3 = 0x014F;
	public static final int STRING_HELP_No3_P4_4 = 0x0150;

	public static final int STRING_HELP_No3_P5_1 = 0x0151;
	public static final int STRING_HELP_No3_P5_2 = 0x0152;
	public static final int STRING_HELP_No3_P5_3 = 0x0153;
	public static final int STRING_HELP_No3_P5_4 = 0x0154;

	public static final int STRING_HELP_No3_P6_1 = 0x0155;
	public static final int STRING_HELP_No3_P6_2 = 0x0156;
	public static final int STRING_HELP_No3_P6_3 = 0x0157;

	/**
	 * Help entry No4 has five pages of 6, 6, 7, 8 and 7 lines, 34 IDs from 0x0158 to 0x0179. At
	 * eight lines, P4 is the longest help page after No1's ten.
	 */
	public static final int STRING_HELP_No4_P1_1 = 0x0158;
	public static final int STRING_HELP_No4_P1_2 = 0x0159;
	public static final int STRING_HELP_No4_P1_3 = 0x015A;
	public static final int STRING_HELP_No4_P1_4 = 0x015B;
	public static final int STRING_HELP_No4_P1_5 = 0x015C;
	public static final int STRING_HELP_No4_P1_6 = 0x015D;

	public static final int STRING_HELP_No4_P2_1 = 0x015E;
	public static final int STRING_HELP_No4_P2_2 = 0x015F;
	public static final int STRING_HELP_No4_P2_3 = 0x0160;
	public static final int STRING_HELP_No4_P2_4 = 0x0161;
	public static final int STRING_HELP_No4_P2_5 = 0x0162;
	public static final int STRING_HELP_No4_P2_6 = 0x0163;

	public static final int STRING_HELP_No4_P3_1 = 0x0164;
	public static final int STRING_HELP_No4_P3_2 = 0x0165;
	public static final int STRING_HELP_No4_P3_3 = 0x0166;
	public static final int STRING_HELP_No4_P3_4 = 0x0167;
	public static final int STRING_HELP_No4_P3_5 = 0x0168;
	public static final int STRING_HELP_No4_P3_6 = 0x0169;
	public static final int STRING_HELP_No4_P3_7 = 0x016A;

	public static final int STRING_HELP_No4_P4_1 = 0x016B;
	public static final int STRING_HELP_No4_P4_2 = 0x016C;
	public static final int STRING_HELP_No4_P4_3 = 0x016D;
	public static final int STRING_HELP_No4_P4_4 = 0x016E;
	public static final int STRING_HELP_No4_P4_5 = 0x016F;
	public static final int STRING_HELP_No4_P4_6 = 0x0170;
	public static final int STRING_HELP_No4_P4_7 = 0x0171;
	public static final int STRING_HELP_No4_P4_8 = 0x0172;

	public static final int STRING_HELP_No4_P5_1 = 0x0173;
	public static final int STRING_HELP_No4_P5_2 = 0x0174;
	public static final int STRING_HELP_No4_P5_3 = 0x0175;
	public static final int STRING_HELP_No4_P5_4 = 0x0176;
	public static final int STRING_HELP_No4_P5_5 = 0x0177;
	public static final int STRING_HELP_No4_P5_6 = 0x0178;
	public static final int STRING_HELP_No4_P5_7 = 0x0179;

	/* 12 ランキングWEBメニュー */
	public static final int STRING_RANKING_MENU_1 = 0x017A;
	/**
	 * There are six ranking menu IDs, 0x017A to 0x017F (378 to 383), and STRING_RANKING_MENU_n
	 * equals 0x0179 + n.
	 */
	public static final int STRING_RANKING_MENU_2 = 0x017B;
	public static final int STRING_RANKING_MENU_3 = 0x017C;
	public static final int STRING_RANKING_MENU_4 = 0x017D;
	public static final int STRING_RANKING_MENU_5 = 0x017E;
	public static final int STRING_RANKING_MENU_6 = 0x017F;

	/* 13 ランキングジャンル */
	public static final int STRING_RANKING_LIFE_1 = 0x0180;
	/**
	 * Ranking genre IDs come in three runs: LIFE from 0x0180 to 0x0182, SIZE from 0x0183 to
	 * 0x0185, and NORM from 0x0186 to 0x0187. NORM has two entries where the other runs have
	 * three.
	 */
	public static final int STRING_RANKING_LIFE_2 = 0x0181;
	public static final int STRING_RANKING_LIFE_3 = 0x0182;

	public static final int STRING_RANKING_SIZE_1 = 0x0183;
	public static final int STRING_RANKING_SIZE_2 = 0x0184;
	public static final int STRING_RANKING_SIZE_3 = 0x0185;

	public static final int STRING_RANKING_NORM_1 = 0x0186;
	public static final int STRING_RANKING_NORM_2 = 0x0187;

	/**
	 * STRING_CONGRATULATIONS_1 at 0x0188 (392) is the highest value, giving 393 IDs counting
	 * STRING_NULL at 0. Any table sized from these IDs must cover 0 through 392.
	 */
	public static final int STRING_CONGRATULATIONS_1 = 0x0188;
}
