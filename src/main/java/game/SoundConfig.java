/*
 * Numbers every sound from 0 to 51, without gaps, grouped by prefix: BGM tracks first, then JIN,
 * SE and PCM sounds. Only constants are defined here, so anything that takes these numbers relies
 * on this order when a sound is added or removed.
 */
package game;

/**
 * サウンド数値テーブル
 *
 */
public
	interface
	SoundConfig
{
   	// =======================================================================
	// 定数
   	// =======================================================================

/** BGM番号  1*/
	public static final int	BGM_PLAY1				=	0 	;
/** BGM番号  2*/
	public static final int	BGM_PLAY2				=	1 	;
/** BGM番号  3*/
	public static final int	BGM_PLAY3				=	2 	;
/** BGM番号  4*/
	public static final int	BGM_PLAY4				=	3 	;
/** BGM番号  5*/
	public static final int	BGM_PLAY5				=	4 	;
/** BGM番号  6*/
	public static final int	BGM_PLAY6				=	5 	;
/** BGM番号  7*/
	public static final int	BGM_PLAY7				=	6 	;
/** BGM番号  8*/
	public static final int	BGM_PLAY8				=	7 	;
/** BGM番号  9*/
	public static final int	BGM_PLAY9				=	8 	;
/** BGM番号 10*/
	public static final int	BGM_PLAY10				=	9 	;
/** BGM番号 11*/
	public static final int BGM_PLAY11				=	10;
/** BGM番号 タイトル*/
	public static final int	BGM_TITLE				=	11	;
/** BGM番号 リザルト*/
	public static final int	BGM_RESULT				=	12	;
/** BGM番号 ゴムソング見せ場*/
	public static final int	BGM_GOMU_SUPER			=	13	;
	/**
	 * The BGM numbers in the Javadoc run one above the value (BGM_PLAY11 is 10). JIN sounds follow
	 * straight after the last BGM at 14, so inserting a BGM shifts every later value.
	 */
	public static final int	JIN_CLEAR				=	14	;
	public static final int	JIN_GAMEOVER			=	15	;
	public static final int	JIN_YAKU_SPECIAL		=	16	;
	public static final int	JIN_YAKU_STANDARD		=	17	;
	public static final int JIN_LINE				=	18	;
	public static final int	JIN_RANK_S				=	19	;
	public static final int	JIN_RANK_A				=	20	;
	public static final int	JIN_RANK_E				=	21	;
	/**
	 * SE sounds take 22 to 29.
	 */
	public static final int	SE_READY				=	22	;
	public static final int	SE_GO					=	23	;
	public static final int	SE_DECIDE				=	24	;
	public static final int	SE_CANCEL				=	25	;
	public static final int SE_SELECT				=	26	;
	public static final int	SE_WIPE					=	27	;
	public static final int	SE_ACHE					=	28	;
	public static final int	SE_GAMESTART_IN			=	29	;
	/**
	 * PCM sounds start at 30.
	 */
	public static final int	PCM_MOHU_1				=	30	;
	public static final int	PCM_WAVE				=	31	;
	public static final int	PCM_FIRE				=	32	;
	public static final int	PCM_THUNDER				=	33	;
	/**
	 * PCM_PUCHI_1 to PCM_PUCHI_14 run from 34 to 47, so the nth is PCM_PUCHI_1 + n - 1; for
	 * example, n = 5 gives 38.
	 */
	public static final int	PCM_PUCHI_1				=	34	;
	public static final int	PCM_PUCHI_2				=	35	;
	public static final int	PCM_PUCHI_3				=	36	;
	public static final int	PCM_PUCHI_4				=	37	;
	public static final int	PCM_PUCHI_5				=	38	;
	public static final int	PCM_PUCHI_6				=	39	;
	public static final int	PCM_PUCHI_7				=	40	;
	public static final int	PCM_PUCHI_8				=	41	;
	public static final int	PCM_PUCHI_9				=	42	;
	public static final int	PCM_PUCHI_10			=	43	;
	public static final int	PCM_PUCHI_11			=	44	;
	public static final int	PCM_PUCHI_12			=	45	;
	public static final int	PCM_PUCHI_13			=	46	;
	public static final int	PCM_PUCHI_14			=	47	;
	/**
	 * PCM_NO17, PCM_NO32 and PCM_NO33 are 48, 49 and 50; the number in each name is not its value.
	 */
	public static final int	PCM_NO17				=	48	;
	public static final int	PCM_NO32				=	49	;
	public static final int	PCM_NO33				=	50	;
	/**
	 * This is the highest value, so there are 52 sounds in all.
	 */
	public static final int	PCM_TITLE_CALL_1		=	51	;
}
