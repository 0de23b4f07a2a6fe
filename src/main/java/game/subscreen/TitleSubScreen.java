/*
 * Builds every lookup table the title sub screen reads, all at construction. Four 11-row by
 * 14-column grids share one layout. A cell is empty wherever worldMap holds 0, and the same cells are set in worldMapIndex,
 * countryLevel and countryNumber, so one row and column pair reads all four. The other tables hold
 * coordinate pairs, four-int rectangles laid edge to edge, and integer ids grouped per menu, help
 * page or collection entry. HELP_SPECIAL must be assigned before the help pages are built, because
 * their special entries are computed from it.
 */
package game.subscreen;

import game.GlobalData;
import game.SoundConfig;
import game.StringConfig;
import game.factor.FukidashiFactor;
import game.factor.PuchiFactor;
import gmode.appbase.module.ProgressBar;
import com.nttdocomo.ui.Image;
import game.ImageFile;
import game.util.AnimeData;
import game.util.FileIO;
import gmode.appbase.core.GmodeSoundData;
import gmode.framework.io.StreamFactory;
import gmode.io.StreamCloser;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import game.factor.GomuFactor;
import game.factor.HinaFactor;
import game.util.UtilDraw;
import game.util.UtilMath;
import gmode.appbase.core.GmodeGraphicsUtil;
import gmode.framework.core.KeyCode;

/**
 * Title sub screen. The constructor sets up the screen's tables: dance frames, world map,
 * country levels and numbers, menu and pause positions, help text and collection data.
 */
public class TitleSubScreen extends SubScreen {
    /**
     * Holds one value for each of ten steps; the constructor sets them to 0,2,0,2,0,2,1,1,1,1. The
     * field is public, so any holder of this screen reads, and can change, the same array.
     */
	//　アニメパターン
	/**
	 * Frame table for the dancing sprites, indexed by animeCount modulo its length so it loops.
	 */
    public int[] ani_puchiDance;
    /**
     * 0 when the collection was opened from the main menu (state 36), 1 when opened from the pause
     * menu (state 37). State 38 uses it to pick the state to return to.
     */
    private int collectionKind;
    /**
     * Has one slot per numbered cell of worldMapIndex, 88 in all. The constructor creates only the
     * outer array, so all 88 rows start null.
     */
    /**
     * For each zero-based country index, the indices of the puzzles whose 1-based puzzleCountryId
     * matches it, in puzzle order. Load step 3 fills the inner arrays, so the outer array must
     * already have one slot per country.
     */
	/**
	 * Per country, the list of puzzle indices; its length is drawn as the total count in the map
	 * header.
	 */
	
	// global data --------------------------------------------------------------------------------
    private int[][] countryData;
    /**
     * Has 88 ints, all 0 after construction. The worldMapIndex numbers run 1 to 88, so any such
     * number minus one stays inside this array.
     */
    /**
     * Per-country progress. It is negative while locked, set to 0 when unlocked, and incremented
     * on each clear, so 1 marks a first clear. The map and list states treat any value of 0 or
     * more as selectable.
     */
	/**
	 * A negative value hides the count display; otherwise the value is drawn beside the country's
	 * puzzle total.
	 */
	/**
	 * Indexed like countryData, whose rows list the puzzle indices checked against
	 * GlobalData.recordRank.
	 */
	//-1:未開放 0:1問もクリアしてない 1~:クリアしてる数
    private int[] countryOpenFlag;
    /**
     * Parallel to countryOpenFlag: 88 ints, all 0 at start.
     */
	/**
	 * Indexed by worldMapIndex minus 1; a value above 0 picks a 16-pixel medal frame.
	 */
	/**
	 * Set only by setMedal, once every puzzle of the country is cleared.
	 */
	//0:メダルなし 1:最低ランク4 2:最低ランク3 3:それ以外
    private int[] countryMedal;
    /**
     * Holds a single pair. Read as {column, row}, it points at worldMap[4][8], the only cell of
     * region 1 and one of the three cells whose countryLevel is 1.
     */
	/**
	 * Start cell as {column, row}; its country always opens, even with no clears.
	 */
    private int[] FIRST_OPEN_COUNTRY;
	/**
	 * Stays true only if the first country and every country reached after it have at least one
	 * clear; only then does country 69 open.
	 */
    private boolean countryOpenFlag_2;
    /**
     * Holds two pairs. Read as {column, row}, they reach worldMap[1][3] and worldMap[2][11], the
     * other two cells whose countryLevel is 1. Together with FIRST_OPEN_COUNTRY they cover every
     * level-1 cell.
     */
    /**
     * Map cells given as [column, row] pairs, all unlocked together by the first clear of country
     * 49.
     */
    private int[][] SECOND_OPEN_COUNTRY;
    private int clearCountry;
    /**
     * Total number of clears counted in state 14. At 468 the congratulations checks apply, and
     * while it is 0 a new puzzle gets naviFlag_2 set.
     */
    private int clearAll;
    /**
     * Region grid indexed [row][column], 11 rows by 14 columns. A set cell holds a region value
     * from 1 to 11 and 0 marks an empty cell. Region sizes range from 1 cell (region 1) to 12
     * cells (regions 9 and 10) and add up to 88.
     */
    /**
     * Cells that share a worldMap value form one group. The value minus one picks the hina image
     * set and countryId, and every cell of a group must be cleared to earn its collection item.
     * worldMapIndex holds each cell's 1-based country, or 0 for empty cells, which the cursor
     * skips.
     */
	/**
	 * Tile type per cell, 0 where there is no country; worldMapIndex holds the one-based country
	 * number for the same cell.
	 */
    private int[][] worldMap;
    /**
     * Same shape and same set cells as worldMap, numbered 1 to 88 in row-major order; empty cells
     * stay 0. Example: rows 0 to 3 hold 41 set cells and row 4 has 7 before column 8, so
     * worldMapIndex[4][8] is 49.
     */
    private int[][] worldMapIndex;
    /**
     * Holds values from 1 to 6 on exactly the cells that worldMap sets. Values mostly follow the
     * region, but not always: in row 1, region 4 has 2 at columns 1 and 2 and 1 at column 3.
     */
    /**
     * Level 1–6 of each map cell, or 0 for none. Load step 3 sorts puzzles into six ranking
     * buckets by it, and state 18 copies it into GlobalData.countryLevel.
     */
	/**
	 * Star count shown as difficulty, indexed by cell rather than by country.
	 */
    private int[][] countryLevel;
    /**
     * Holds a counter that restarts in each region: the cells of one worldMap value are numbered
     * 1, 2, 3 and so on in row-major order. Example: region 6 first appears at row 2 column 13,
     * which gets 1, and its tenth cell, row 5 column 11, gets 10.
     */
    private int[][] countryNumber;
    /**
     * Three groups of four {first, second} pairs. Within each group the first values fall and the
     * second values rise, and each group ends with a second value of 6000. Group 0 runs 20000/120,
     * 15000/180, 10000/300, 5000/6000.
     */
	// [パズル種別][ランク][0:スコア, 1:秒]
    private int[][][] rankCondition;
    /**
     * Declared final, so every constructor must assign it exactly once, as the one shown does.
     */
	/**
	 * Each row lists string indices for one value of select; row 2's first string is also redrawn
	 * in color over the second line when select is 1.
	 */
    private final int[][] firstComment;
    private int dialogId;
    /**
     * Five {x, y} pairs, all with x 0. The y values are 15 apart, but index 4 (129) sits between
     * index 1 (114) and index 2 (144), so array order is not top-to-bottom order.
     */
	
	// menu info ----------------------------------------------------------------------------------
    private int[][] menuPos;
    /**
     * Seven groups of {x, y} pairs of sizes 1, 6, 4, 2, 2, 2 and 1. Every x is 0, 50, 100 or 150,
     * and every y is 0, 30, 60, 90 or 157.
     */
    /**
     * Only the lengths of these are read here; they set how many columns the main and pause sub
     * rows wrap over.
     */
	/**
	 * Indexed [item][setting value] to give the source x and y of a 50 by 30 frame in image[38].
	 */
    private int[][][] menu2Pos;
    /**
     * Three {x, y} pairs at x 0 and y 78, 92 and 106, spaced 14 apart.
     */
    private int[][] pausePos;
    /**
     * Holds the same values as groups 0 to 5 of menu2Pos, with no seventh group. The two tables
     * are built from separate arrays, so editing one leaves the other unchanged.
     */
    private int[][][] pause2Pos;
	/**
	 * Each row holds two GlobalData.str indices, one for each message line; pauseInfo and
	 * subMenuInfo use the same layout.
	 */
    private int[][] menuInfo;
    private int[][] pauseInfo;
	//メニュー画面で選択した項目ごとの説明のIDとセリフ表示時のIDが入っている
    private int[][] subMenuInfo;
    /**
     * Twelve four-int rectangles indexed by region value 1 to 11. Entry 0 is an empty array,
     * matching the 0 that marks empty cells in worldMap.
     */
	/**
	 * Each entry holds x, y, width and height in image[42], indexed by the worldMap value;
	 * countryTitlePos2 supplies only the width, at index 2.
	 */
    private int[][] countryTitlePos;
    /**
     * Twelve four-int rectangles, with entry 0 empty. The others are stacked in one column: the
     * second slot grows by 11 from entry 1 (0) to entry 11 (110).
     */
    private int[][] countryTitlePos2;
    private int[][] rankHinaPos;
    /**
     * Sixteen four-int rectangles laid in rows about 11 high. Entry 0 is the last one in the row
     * at y 43, placed after entries 13 and 14.
     */
	/**
	 * The last entry is the name frame used for collection slots whose flag is 0.
	 */
    private int[][] collectionNamePos;

    /**
     * Fills every table, with one ordering rule: HELP_SPECIAL is assigned before helpPages because
     * those entries add small offsets to it. Arrays built slot by slot rely on Java zero-filling,
     * so every slot not written is 0 and every row of a new int[n][] is null until set.
     */
    public TitleSubScreen() {
        // Only the nonzero steps are written; the rest stay 0, which gives 0,2,0,2,0,2,1,1,1,1.
        int[] danceFrames = new int[10];
        danceFrames[1] = 2;
        danceFrames[3] = 2;
        danceFrames[5] = 2;
        danceFrames[6] = 1;
        danceFrames[7] = 1;
        danceFrames[8] = 1;
        danceFrames[9] = 1;
        // Each table is stored in its field only after all its writes, so the field never refers
        // to a half-filled array.
        ani_puchiDance = danceFrames;
        collectionKind = 0;
        // All three are sized 88, the number of cells that worldMapIndex numbers. Changing which
        // map cells are set means keeping these lengths in step.
        countryData = new int[88][];
        countryOpenFlag = new int[88];
        countryMedal = new int[88];
        FIRST_OPEN_COUNTRY = new int[]{8, 4};
        countryOpenFlag_2 = false;
        SECOND_OPEN_COUNTRY = new int[][]{{3, 1}, {11, 2}};
        clearCountry = 0;
        clearAll = 0;
        // Each row is 14 ints, and cells not written stay 0, meaning empty. The set positions here
        // must match those written in indexRows, levelRows and numberRows below.
        int[][] mapRows = new int[11][];
        int[] mapRow0 = new int[14];
        mapRow0[3] = 3;
        mapRow0[4] = 3;
        mapRow0[5] = 3;
        mapRow0[9] = 9;
        mapRow0[10] = 9;
        mapRow0[11] = 9;
        mapRows[0] = mapRow0;
        int[] mapRow1 = new int[14];
        mapRow1[1] = 4;
        mapRow1[2] = 4;
        mapRow1[3] = 4;
        mapRow1[4] = 3;
        mapRow1[5] = 3;
        mapRow1[6] = 3;
        mapRow1[7] = 3;
        mapRow1[8] = 3;
        mapRow1[9] = 9;
        mapRow1[10] = 9;
        mapRow1[11] = 9;
        mapRow1[12] = 9;
        mapRow1[13] = 9;
        mapRows[1] = mapRow1;
        int[] mapRow2 = new int[14];
        mapRow2[1] = 4;
        mapRow2[2] = 4;
        mapRow2[3] = 8;
        mapRow2[4] = 8;
        mapRow2[5] = 8;
        mapRow2[6] = 8;
        mapRow2[9] = 9;
        mapRow2[10] = 9;
        mapRow2[11] = 9;
        mapRow2[12] = 9;
        mapRow2[13] = 6;
        mapRows[2] = mapRow2;
        int[] mapRow3 = new int[14];
        mapRow3[0] = 4;
        mapRow3[1] = 4;
        mapRow3[2] = 5;
        mapRow3[3] = 5;
        mapRow3[4] = 8;
        mapRow3[5] = 8;
        mapRow3[6] = 8;
        mapRow3[10] = 6;
        mapRow3[11] = 6;
        mapRow3[12] = 6;
        mapRow3[13] = 6;
        mapRows[3] = mapRow3;
        int[] mapRow4 = new int[14];
        mapRow4[0] = 4;
        mapRow4[1] = 5;
        mapRow4[2] = 5;
        mapRow4[3] = 5;
        mapRow4[4] = 2;
        mapRow4[5] = 2;
        mapRow4[6] = 8;
        mapRow4[8] = 1;
        mapRow4[10] = 6;
        mapRow4[11] = 6;
        mapRow4[12] = 6;
        mapRow4[13] = 6;
        mapRows[4] = mapRow4;
        int[] mapRow5 = new int[14];
        mapRow5[2] = 5;
        mapRow5[3] = 2;
        mapRow5[4] = 2;
        mapRow5[5] = 2;
        mapRow5[11] = 6;
        mapRows[5] = mapRow5;
        int[] mapRow6 = new int[14];
        mapRow6[0] = 11;
        mapRow6[1] = 11;
        mapRow6[2] = 5;
        mapRow6[4] = 2;
        mapRow6[11] = 10;
        mapRow6[12] = 10;
        mapRow6[13] = 10;
        mapRows[6] = mapRow6;
        int[] mapRow7 = new int[14];
        mapRow7[0] = 11;
        mapRow7[1] = 11;
        mapRow7[2] = 5;
        mapRow7[6] = 7;
        mapRow7[7] = 7;
        mapRow7[8] = 7;
        mapRow7[11] = 10;
        mapRow7[12] = 10;
        mapRow7[13] = 10;
        mapRows[7] = mapRow7;
        int[] mapRow8 = new int[14];
        mapRow8[1] = 11;
        mapRow8[2] = 11;
        mapRow8[6] = 7;
        mapRow8[7] = 7;
        mapRow8[8] = 7;
        mapRow8[11] = 10;
        mapRow8[12] = 10;
        mapRow8[13] = 10;
        mapRows[8] = mapRow8;
        int[] mapRow9 = new int[14];
        mapRow9[1] = 11;
        mapRow9[2] = 11;
        mapRow9[11] = 10;
        mapRow9[12] = 10;
        mapRows[9] = mapRow9;
        int[] mapRow10 = new int[14];
        mapRow10[1] = 11;
        mapRow10[12] = 10;
        mapRows[10] = mapRow10;
        worldMap = mapRows;
        // Numbers are written in row-major order across the set cells only. Adding or removing a
        // region cell changes the number of every later cell and the 88 count.
        int[][] indexRows = new int[11][];
        int[] indexRow0 = new int[14];
        indexRow0[3] = 1;
        indexRow0[4] = 2;
        indexRow0[5] = 3;
        indexRow0[9] = 4;
        indexRow0[10] = 5;
        indexRow0[11] = 6;
        indexRows[0] = indexRow0;
        int[] indexRow1 = new int[14];
        indexRow1[1] = 7;
        indexRow1[2] = 8;
        indexRow1[3] = 9;
        indexRow1[4] = 10;
        indexRow1[5] = 11;
        indexRow1[6] = 12;
        indexRow1[7] = 13;
        indexRow1[8] = 14;
        indexRow1[9] = 15;
        indexRow1[10] = 16;
        indexRow1[11] = 17;
        indexRow1[12] = 18;
        indexRow1[13] = 19;
        indexRows[1] = indexRow1;
        int[] indexRow2 = new int[14];
        indexRow2[1] = 20;
        indexRow2[2] = 21;
        indexRow2[3] = 22;
        indexRow2[4] = 23;
        indexRow2[5] = 24;
        indexRow2[6] = 25;
        indexRow2[9] = 26;
        indexRow2[10] = 27;
        indexRow2[11] = 28;
        indexRow2[12] = 29;
        indexRow2[13] = 30;
        indexRows[2] = indexRow2;
        int[] indexRow3 = new int[14];
        indexRow3[0] = 31;
        indexRow3[1] = 32;
        indexRow3[2] = 33;
        indexRow3[3] = 34;
        indexRow3[4] = 35;
        indexRow3[5] = 36;
        indexRow3[6] = 37;
        indexRow3[10] = 38;
        indexRow3[11] = 39;
        indexRow3[12] = 40;
        indexRow3[13] = 41;
        indexRows[3] = indexRow3;
        int[] indexRow4 = new int[14];
        indexRow4[0] = 42;
        indexRow4[1] = 43;
        indexRow4[2] = 44;
        indexRow4[3] = 45;
        indexRow4[4] = 46;
        indexRow4[5] = 47;
        indexRow4[6] = 48;
        indexRow4[8] = 49;
        indexRow4[10] = 50;
        indexRow4[11] = 51;
        indexRow4[12] = 52;
        indexRow4[13] = 53;
        indexRows[4] = indexRow4;
        int[] indexRow5 = new int[14];
        indexRow5[2] = 54;
        indexRow5[3] = 55;
        indexRow5[4] = 56;
        indexRow5[5] = 57;
        indexRow5[11] = 58;
        indexRows[5] = indexRow5;
        int[] indexRow6 = new int[14];
        indexRow6[0] = 59;
        indexRow6[1] = 60;
        indexRow6[2] = 61;
        indexRow6[4] = 62;
        indexRow6[11] = 63;
        indexRow6[12] = 64;
        indexRow6[13] = 65;
        indexRows[6] = indexRow6;
        int[] indexRow7 = new int[14];
        indexRow7[0] = 66;
        indexRow7[1] = 67;
        indexRow7[2] = 68;
        indexRow7[6] = 69;
        indexRow7[7] = 70;
        indexRow7[8] = 71;
        indexRow7[11] = 72;
        indexRow7[12] = 73;
        indexRow7[13] = 74;
        indexRows[7] = indexRow7;
        int[] indexRow8 = new int[14];
        indexRow8[1] = 75;
        indexRow8[2] = 76;
        indexRow8[6] = 77;
        indexRow8[7] = 78;
        indexRow8[8] = 79;
        indexRow8[11] = 80;
        indexRow8[12] = 81;
        indexRow8[13] = 82;
        indexRows[8] = indexRow8;
        int[] indexRow9 = new int[14];
        indexRow9[1] = 83;
        indexRow9[2] = 84;
        indexRow9[11] = 85;
        indexRow9[12] = 86;
        indexRows[9] = indexRow9;
        int[] indexRow10 = new int[14];
        indexRow10[1] = 87;
        indexRow10[12] = 88;
        indexRows[10] = indexRow10;
        worldMapIndex = indexRows;
        // Written on the same positions as mapRows. Example: levelRow4[4] is 5 at a cell that
        // mapRow4[4] assigns to region 2.
        int[][] levelRows = new int[11][];
        int[] levelRow0 = new int[14];
        levelRow0[3] = 3;
        levelRow0[4] = 3;
        levelRow0[5] = 3;
        levelRow0[9] = 2;
        levelRow0[10] = 2;
        levelRow0[11] = 2;
        levelRows[0] = levelRow0;
        int[] levelRow1 = new int[14];
        levelRow1[1] = 2;
        levelRow1[2] = 2;
        levelRow1[3] = 1;
        levelRow1[4] = 3;
        levelRow1[5] = 3;
        levelRow1[6] = 3;
        levelRow1[7] = 3;
        levelRow1[8] = 3;
        levelRow1[9] = 2;
        levelRow1[10] = 2;
        levelRow1[11] = 2;
        levelRow1[12] = 2;
        levelRow1[13] = 2;
        levelRows[1] = levelRow1;
        int[] levelRow2 = new int[14];
        levelRow2[1] = 2;
        levelRow2[2] = 2;
        levelRow2[3] = 4;
        levelRow2[4] = 4;
        levelRow2[5] = 4;
        levelRow2[6] = 4;
        levelRow2[9] = 2;
        levelRow2[10] = 2;
        levelRow2[11] = 1;
        levelRow2[12] = 2;
        levelRow2[13] = 3;
        levelRows[2] = levelRow2;
        int[] levelRow3 = new int[14];
        levelRow3[0] = 2;
        levelRow3[1] = 2;
        levelRow3[2] = 3;
        levelRow3[3] = 3;
        levelRow3[4] = 4;
        levelRow3[5] = 4;
        levelRow3[6] = 4;
        levelRow3[10] = 3;
        levelRow3[11] = 3;
        levelRow3[12] = 3;
        levelRow3[13] = 3;
        levelRows[3] = levelRow3;
        int[] levelRow4 = new int[14];
        levelRow4[0] = 2;
        levelRow4[1] = 3;
        levelRow4[2] = 3;
        levelRow4[3] = 3;
        levelRow4[4] = 5;
        levelRow4[5] = 5;
        levelRow4[6] = 4;
        levelRow4[8] = 1;
        levelRow4[10] = 3;
        levelRow4[11] = 3;
        levelRow4[12] = 3;
        levelRow4[13] = 3;
        levelRows[4] = levelRow4;
        int[] levelRow5 = new int[14];
        levelRow5[2] = 3;
        levelRow5[3] = 5;
        levelRow5[4] = 5;
        levelRow5[5] = 5;
        levelRow5[11] = 3;
        levelRows[5] = levelRow5;
        int[] levelRow6 = new int[14];
        levelRow6[0] = 4;
        levelRow6[1] = 4;
        levelRow6[2] = 3;
        levelRow6[4] = 5;
        levelRow6[11] = 4;
        levelRow6[12] = 4;
        levelRow6[13] = 4;
        levelRows[6] = levelRow6;
        int[] levelRow7 = new int[14];
        levelRow7[0] = 4;
        levelRow7[1] = 4;
        levelRow7[2] = 3;
        levelRow7[6] = 6;
        levelRow7[7] = 6;
        levelRow7[8] = 6;
        levelRow7[11] = 4;
        levelRow7[12] = 4;
        levelRow7[13] = 4;
        levelRows[7] = levelRow7;
        int[] levelRow8 = new int[14];
        levelRow8[1] = 4;
        levelRow8[2] = 4;
        levelRow8[6] = 6;
        levelRow8[7] = 6;
        levelRow8[8] = 6;
        levelRow8[11] = 4;
        levelRow8[12] = 4;
        levelRow8[13] = 4;
        levelRows[8] = levelRow8;
        int[] levelRow9 = new int[14];
        levelRow9[1] = 4;
        levelRow9[2] = 4;
        levelRow9[11] = 4;
        levelRow9[12] = 4;
        levelRows[9] = levelRow9;
        int[] levelRow10 = new int[14];
        levelRow10[1] = 4;
        levelRow10[12] = 4;
        levelRows[10] = levelRow10;
        countryLevel = levelRows;
        // Each region's counter carries on from row to row. Region 4 takes 1 to 3 in row 1, 4 and
        // 5 in row 2, 6 and 7 in row 3, and 8 in row 4, so its largest number equals its cell
        // count.
        int[][] numberRows = new int[11][];
        int[] numberRow0 = new int[14];
        numberRow0[3] = 1;
        numberRow0[4] = 2;
        numberRow0[5] = 3;
        numberRow0[9] = 1;
        numberRow0[10] = 2;
        numberRow0[11] = 3;
        numberRows[0] = numberRow0;
        int[] numberRow1 = new int[14];
        numberRow1[1] = 1;
        numberRow1[2] = 2;
        numberRow1[3] = 3;
        numberRow1[4] = 4;
        numberRow1[5] = 5;
        numberRow1[6] = 6;
        numberRow1[7] = 7;
        numberRow1[8] = 8;
        numberRow1[9] = 4;
        numberRow1[10] = 5;
        numberRow1[11] = 6;
        numberRow1[12] = 7;
        numberRow1[13] = 8;
        numberRows[1] = numberRow1;
        int[] numberRow2 = new int[14];
        numberRow2[1] = 4;
        numberRow2[2] = 5;
        numberRow2[3] = 1;
        numberRow2[4] = 2;
        numberRow2[5] = 3;
        numberRow2[6] = 4;
        numberRow2[9] = 9;
        numberRow2[10] = 10;
        numberRow2[11] = 11;
        numberRow2[12] = 12;
        numberRow2[13] = 1;
        numberRows[2] = numberRow2;
        int[] numberRow3 = new int[14];
        numberRow3[0] = 6;
        numberRow3[1] = 7;
        numberRow3[2] = 1;
        numberRow3[3] = 2;
        numberRow3[4] = 5;
        numberRow3[5] = 6;
        numberRow3[6] = 7;
        numberRow3[10] = 2;
        numberRow3[11] = 3;
        numberRow3[12] = 4;
        numberRow3[13] = 5;
        numberRows[3] = numberRow3;
        int[] numberRow4 = new int[14];
        numberRow4[0] = 8;
        numberRow4[1] = 3;
        numberRow4[2] = 4;
        numberRow4[3] = 5;
        numberRow4[4] = 1;
        numberRow4[5] = 2;
        numberRow4[6] = 8;
        numberRow4[8] = 1;
        numberRow4[10] = 6;
        numberRow4[11] = 7;
        numberRow4[12] = 8;
        numberRow4[13] = 9;
        numberRows[4] = numberRow4;
        int[] numberRow5 = new int[14];
        numberRow5[2] = 6;
        numberRow5[3] = 3;
        numberRow5[4] = 4;
        numberRow5[5] = 5;
        numberRow5[11] = 10;
        numberRows[5] = numberRow5;
        int[] numberRow6 = new int[14];
        numberRow6[0] = 1;
        numberRow6[1] = 2;
        numberRow6[2] = 7;
        numberRow6[4] = 6;
        numberRow6[11] = 1;
        numberRow6[12] = 2;
        numberRow6[13] = 3;
        numberRows[6] = numberRow6;
        int[] numberRow7 = new int[14];
        numberRow7[0] = 3;
        numberRow7[1] = 4;
        numberRow7[2] = 8;
        numberRow7[6] = 1;
        numberRow7[7] = 2;
        numberRow7[8] = 3;
        numberRow7[11] = 4;
        numberRow7[12] = 5;
        numberRow7[13] = 6;
        numberRows[7] = numberRow7;
        int[] numberRow8 = new int[14];
        numberRow8[1] = 5;
        numberRow8[2] = 6;
        numberRow8[6] = 4;
        numberRow8[7] = 5;
        numberRow8[8] = 6;
        numberRow8[11] = 7;
        numberRow8[12] = 8;
        numberRow8[13] = 9;
        numberRows[8] = numberRow8;
        int[] numberRow9 = new int[14];
        numberRow9[1] = 7;
        numberRow9[2] = 8;
        numberRow9[11] = 10;
        numberRow9[12] = 11;
        numberRows[9] = numberRow9;
        int[] numberRow10 = new int[14];
        numberRow10[1] = 9;
        numberRow10[12] = 12;
        numberRows[10] = numberRow10;
        countryNumber = numberRows;
        // Group 1 runs 30000/300, 20000/480, 15000/720, 10000/6000, and group 2 runs 50000/600,
        // 40000/900, 30000/1200, 20000/6000. Each later group therefore has higher values at every
        // position, except the shared final 6000.
        rankCondition = new int[][][]{new int[][]{new int[]{20000, 120}, new int[]{15000, 180}, new int[]{10000, 300}, new int[]{5000, 6000}}, new int[][]{new int[]{30000, 300}, new int[]{20000, 480}, new int[]{15000, 720}, new int[]{10000, 6000}}, new int[][]{new int[]{50000, 600}, new int[]{40000, 900}, new int[]{30000, 1200}, new int[]{20000, 6000}}};
        // Three rows of lengths 3, 5 and 1. Row 0 leaves its first slot at 0 and holds 37 and 38
        // after it; ids 39 to 44 fill the other two rows in order.
        int[][] comments = new int[3][];
        int[] comment0 = new int[3];
        comment0[1] = 37;
        comment0[2] = 38;
        comments[0] = comment0;
        comments[1] = new int[]{39, 40, 41, 42, 43};
        comments[2] = new int[]{44};
        firstComment = comments;
        dialogId = 0;
        // Only the y slot is written, so every entry keeps x 0.
        int[][] menuRows = new int[5][];
        int[] menuRow0 = new int[2];
        menuRow0[1] = 99;
        menuRows[0] = menuRow0;
        int[] menuRow1 = new int[2];
        menuRow1[1] = 114;
        menuRows[1] = menuRow1;
        int[] menuRow2 = new int[2];
        menuRow2[1] = 144;
        menuRows[2] = menuRow2;
        int[] menuRow3 = new int[2];
        menuRow3[1] = 159;
        menuRows[3] = menuRow3;
        int[] menuRow4 = new int[2];
        menuRow4[1] = 129;
        menuRows[4] = menuRow4;
        menuPos = menuRows;
        // Entries built from new int[2] keep 0 in any slot not written. So group 0 is {0, 60},
        // group 1 starts with {100, 0} and {150, 0}, and group 6 is {50, 0}.
        int[][][] menu2Groups = new int[7][][];
        int[][] menu2Group0 = new int[1][];
        int[] menu2Entry0_0 = new int[2];
        menu2Entry0_0[1] = 60;
        menu2Group0[0] = menu2Entry0_0;
        menu2Groups[0] = menu2Group0;
        int[][] menu2Group1 = new int[6][];
        int[] menu2Entry1_0 = new int[2];
        menu2Entry1_0[0] = 100;
        menu2Group1[0] = menu2Entry1_0;
        int[] menu2Entry1_1 = new int[2];
        menu2Entry1_1[0] = 150;
        menu2Group1[1] = menu2Entry1_1;
        int[] menu2Entry1_2 = new int[2];
        menu2Entry1_2[1] = 30;
        menu2Group1[2] = menu2Entry1_2;
        menu2Group1[3] = new int[]{50, 30};
        menu2Group1[4] = new int[]{100, 30};
        menu2Group1[5] = new int[]{150, 30};
        menu2Groups[1] = menu2Group1;
        int[][] menu2Group2 = new int[4][];
        int[] menu2Entry2_0 = new int[2];
        menu2Entry2_0[1] = 90;
        menu2Group2[0] = menu2Entry2_0;
        menu2Group2[1] = new int[]{50, 90};
        menu2Group2[2] = new int[]{100, 90};
        menu2Group2[3] = new int[]{150, 90};
        menu2Groups[2] = menu2Group2;
        menu2Groups[3] = new int[][]{new int[]{100, 60}, new int[]{150, 60}};
        int[][] menu2Group4 = new int[2][];
        menu2Group4[0] = new int[]{50, 157};
        int[] menu2Entry4_1 = new int[2];
        menu2Entry4_1[1] = 157;
        menu2Group4[1] = menu2Entry4_1;
        menu2Groups[4] = menu2Group4;
        menu2Groups[5] = new int[][]{new int[]{100, 157}, new int[]{150, 157}};
        int[][] menu2Group6 = new int[1][];
        int[] menu2Entry6_0 = new int[2];
        menu2Entry6_0[0] = 50;
        menu2Group6[0] = menu2Entry6_0;
        menu2Groups[6] = menu2Group6;
        menu2Pos = menu2Groups;
        // As with menuRows, only y is written, so x stays 0 in every entry.
        int[][] pauseRows = new int[3][];
        int[] pauseRow0 = new int[2];
        pauseRow0[1] = 78;
        pauseRows[0] = pauseRow0;
        int[] pauseRow1 = new int[2];
        pauseRow1[1] = 92;
        pauseRows[1] = pauseRow1;
        int[] pauseRow2 = new int[2];
        pauseRow2[1] = 106;
        pauseRows[2] = pauseRow2;
        pausePos = pauseRows;
        // Built step for step like menu2Groups but sized 6, so nothing corresponds to menu2Pos
        // group 6.
        int[][][] pause2Groups = new int[6][][];
        int[][] pause2Group0 = new int[1][];
        int[] pause2Entry0_0 = new int[2];
        pause2Entry0_0[1] = 60;
        pause2Group0[0] = pause2Entry0_0;
        pause2Groups[0] = pause2Group0;
        int[][] pause2Group1 = new int[6][];
        int[] pause2Entry1_0 = new int[2];
        pause2Entry1_0[0] = 100;
        pause2Group1[0] = pause2Entry1_0;
        int[] pause2Entry1_1 = new int[2];
        pause2Entry1_1[0] = 150;
        pause2Group1[1] = pause2Entry1_1;
        int[] pause2Entry1_2 = new int[2];
        pause2Entry1_2[1] = 30;
        pause2Group1[2] = pause2Entry1_2;
        pause2Group1[3] = new int[]{50, 30};
        pause2Group1[4] = new int[]{100, 30};
        pause2Group1[5] = new int[]{150, 30};
        pause2Groups[1] = pause2Group1;
        int[][] pause2Group2 = new int[4][];
        int[] pause2Entry2_0 = new int[2];
        pause2Entry2_0[1] = 90;
        pause2Group2[0] = pause2Entry2_0;
        pause2Group2[1] = new int[]{50, 90};
        pause2Group2[2] = new int[]{100, 90};
        pause2Group2[3] = new int[]{150, 90};
        pause2Groups[2] = pause2Group2;
        pause2Groups[3] = new int[][]{new int[]{100, 60}, new int[]{150, 60}};
        int[][] pause2Group4 = new int[2][];
        pause2Group4[0] = new int[]{50, 157};
        int[] pause2Entry4_1 = new int[2];
        pause2Entry4_1[1] = 157;
        pause2Group4[1] = pause2Entry4_1;
        pause2Groups[4] = pause2Group4;
        pause2Groups[5] = new int[][]{new int[]{100, 157}, new int[]{150, 157}};
        pause2Pos = pause2Groups;
        // menuInfo and pauseInfo each hold four id pairs; pauseInfo continues after menuInfo with
        // 60 to 67.
        menuInfo = new int[][]{new int[]{51, 52}, new int[]{53, 54}, new int[]{56, 57}, new int[]{58, 59}};
        pauseInfo = new int[][]{new int[]{60, 61}, new int[]{62, 63}, new int[]{64, 65}, new int[]{66, 67}};
        // Seven rows that cover ids 68 to 80 in order. Row 1 holds a single id, 70, with 0 in its
        // second slot.
        int[][] subMenuRows = new int[7][];
        subMenuRows[0] = new int[]{68, 69};
        int[] subMenuRow1 = new int[2];
        subMenuRow1[0] = 70;
        subMenuRows[1] = subMenuRow1;
        subMenuRows[2] = new int[]{71, 72};
        subMenuRows[3] = new int[]{73, 74};
        subMenuRows[4] = new int[]{75, 76};
        subMenuRows[5] = new int[]{77, 78};
        subMenuRows[6] = new int[]{79, 80};
        subMenuInfo = subMenuRows;
        // Read as {x, y, width, height}, these tile three strips 17 high: entries 2 to 4 at y 0,
        // entries 5 to 8 at y 17, and entries 9, 10, 11 and then 1 at y 34. Each x equals, or is
        // one past, the previous x plus width. Example: 64 + 71 = 135, and the next x is 136.
        int[][] titleRects = new int[12][];
        // A zero-length array, so reading any of the four slots of entry 0 throws
        // ArrayIndexOutOfBoundsException.
        titleRects[0] = new int[0];
        titleRects[1] = new int[]{168, 34, 30, 17};
        int[] titleRect2 = new int[4];
        titleRect2[2] = 64;
        titleRect2[3] = 17;
        titleRects[2] = titleRect2;
        int[] titleRect3 = new int[4];
        titleRect3[0] = 64;
        titleRect3[2] = 71;
        titleRect3[3] = 17;
        titleRects[3] = titleRect3;
        int[] titleRect4 = new int[4];
        titleRect4[0] = 136;
        titleRect4[2] = 56;
        titleRect4[3] = 17;
        titleRects[4] = titleRect4;
        int[] titleRect5 = new int[4];
        titleRect5[1] = 17;
        titleRect5[2] = 44;
        titleRect5[3] = 17;
        titleRects[5] = titleRect5;
        titleRects[6] = new int[]{44, 17, 71, 17};
        titleRects[7] = new int[]{116, 17, 61, 17};
        titleRects[8] = new int[]{177, 17, 38, 17};
        int[] titleRect9 = new int[4];
        titleRect9[1] = 34;
        titleRect9[2] = 60;
        titleRect9[3] = 17;
        titleRects[9] = titleRect9;
        titleRects[10] = new int[]{60, 34, 62, 17};
        titleRects[11] = new int[]{122, 34, 46, 17};
        countryTitlePos = titleRects;
        // Every entry has x 0 and the second slot steps by 11, so entries 1 to 11 stack down a
        // single column, most of them 11 high.
        int[][] title2Rects = new int[12][];
        title2Rects[0] = new int[0];
        int[] title2Rect1 = new int[4];
        title2Rect1[2] = 23;
        title2Rect1[3] = 11;
        title2Rects[1] = title2Rect1;
        int[] title2Rect2 = new int[4];
        title2Rect2[1] = 11;
        title2Rect2[2] = 53;
        title2Rect2[3] = 1;
        title2Rects[2] = title2Rect2;
        int[] title2Rect3 = new int[4];
        title2Rect3[1] = 22;
        title2Rect3[2] = 61;
        title2Rect3[3] = 11;
        title2Rects[3] = title2Rect3;
        int[] title2Rect4 = new int[4];
        title2Rect4[1] = 33;
        title2Rect4[2] = 50;
        title2Rect4[3] = 11;
        title2Rects[4] = title2Rect4;
        int[] title2Rect5 = new int[4];
        title2Rect5[1] = 44;
        title2Rect5[2] = 34;
        title2Rect5[3] = 11;
        title2Rects[5] = title2Rect5;
        int[] title2Rect6 = new int[4];
        title2Rect6[1] = 55;
        title2Rect6[2] = 60;
        title2Rect6[3] = 11;
        title2Rects[6] = title2Rect6;
        int[] title2Rect7 = new int[4];
        title2Rect7[1] = 66;
        title2Rect7[2] = 50;
        title2Rect7[3] = 11;
        title2Rects[7] = title2Rect7;
        int[] title2Rect8 = new int[4];
        title2Rect8[1] = 77;
        title2Rect8[2] = 33;
        title2Rect8[3] = 11;
        title2Rects[8] = title2Rect8;
        int[] title2Rect9 = new int[4];
        title2Rect9[1] = 88;
        title2Rect9[2] = 50;
        title2Rect9[3] = 11;
        title2Rects[9] = title2Rect9;
        int[] title2Rect10 = new int[4];
        title2Rect10[1] = 99;
        title2Rect10[2] = 49;
        title2Rect10[3] = 11;
        title2Rects[10] = title2Rect10;
        int[] title2Rect11 = new int[4];
        title2Rect11[1] = 110;
        title2Rect11[2] = 39;
        title2Rect11[3] = 11;
        title2Rects[11] = title2Rect11;
        countryTitlePos2 = title2Rects;
        // Five {x, y} pairs. Entry 0 is {0, 0} and entry 1 is {50, 0}, both completed by
        // zero-fill.
        int[][] hinaRows = new int[5][];
        hinaRows[0] = new int[2];
        int[] hinaRow1 = new int[2];
        hinaRow1[0] = 50;
        hinaRows[1] = hinaRow1;
        hinaRows[2] = new int[]{100, 80};
        hinaRows[3] = new int[]{50, 80};
        hinaRows[4] = new int[]{50, 160};
        rankHinaPos = hinaRows;
        // Same {x, y, width, height} reading as titleRects. Rows start at y 0, 10, 21, 32, 43 and
        // 54, and within a row each x is the previous x plus width. Example: in the first row, 0 +
        // 35 = 35 and 35 + 34 = 69.
        int[][] nameRects = new int[16][];
        nameRects[0] = new int[]{73, 43, 47, 11};
        int[] nameRect1 = new int[4];
        nameRect1[2] = 35;
        nameRect1[3] = 10;
        nameRects[1] = nameRect1;
        int[] nameRect2 = new int[4];
        nameRect2[0] = 35;
        nameRect2[2] = 34;
        nameRect2[3] = 10;
        nameRects[2] = nameRect2;
        int[] nameRect3 = new int[4];
        nameRect3[0] = 69;
        nameRect3[2] = 34;
        nameRect3[3] = 10;
        nameRects[3] = nameRect3;
        int[] nameRect4 = new int[4];
        nameRect4[1] = 10;
        nameRect4[2] = 22;
        nameRect4[3] = 11;
        nameRects[4] = nameRect4;
        nameRects[5] = new int[]{22, 10, 45, 11};
        nameRects[6] = new int[]{67, 10, 48, 11};
        int[] nameRect7 = new int[4];
        nameRect7[1] = 21;
        nameRect7[2] = 37;
        nameRect7[3] = 11;
        nameRects[7] = nameRect7;
        nameRects[8] = new int[]{37, 21, 33, 11};
        nameRects[9] = new int[]{70, 21, 48, 11};
        int[] nameRect10 = new int[4];
        nameRect10[1] = 32;
        nameRect10[2] = 33;
        nameRect10[3] = 11;
        nameRects[10] = nameRect10;
        nameRects[11] = new int[]{33, 32, 30, 11};
        nameRects[12] = new int[]{63, 32, 37, 11};
        int[] nameRect13 = new int[4];
        nameRect13[1] = 43;
        nameRect13[2] = 37;
        nameRect13[3] = 11;
        nameRects[13] = nameRect13;
        nameRects[14] = new int[]{37, 43, 36, 11};
        int[] nameRect15 = new int[4];
        nameRect15[1] = 54;
        nameRect15[2] = 24;
        nameRect15[3] = 11;
        nameRects[15] = nameRect15;
        collectionNamePos = nameRects;
        // Six id pairs, running without a gap from 93 to 104.
        rankMessage = new int[][]{new int[]{93, 94}, new int[]{95, 96}, new int[]{97, 98}, new int[]{99, 100}, new int[]{101, 102}, new int[]{103, 104}};
        // Seven ids, 273 to 279; help pages 0 and 1 open with the first two of them.
        helpTitle = new int[]{273, 274, 275, 276, 277, 278, 279};
        // Must be set before helpPages is built. Every HELP_SPECIAL + n below reads the field at
        // that moment, so moving this line later would store plain n instead.
        HELP_SPECIAL = 1024;
        // Seven pages, as many as helpTitle has ids. A plain entry holds a header id at index 0, 0
        // at index 1, and body ids from index 2 on. A special entry holds HELP_SPECIAL + n at
        // index 0 and a small counter at index 1. Plain ids here never exceed 377, so any value of
        // 1024 or more can be told apart from them.
        int[][][] helpPages = new int[7][][];
        int[][] helpGroup0 = new int[6][];
        int[] helpEntry0_0 = new int[4];
        helpEntry0_0[0] = 273;
        // Page 0 mixes both kinds: its first two entries carry 1025 and 1027 in the third slot.
        helpEntry0_0[2] = HELP_SPECIAL + 1;
        helpGroup0[0] = helpEntry0_0;
        int[] helpEntry0_1 = new int[4];
        helpEntry0_1[0] = 280;
        helpEntry0_1[2] = HELP_SPECIAL + 3;
        helpGroup0[1] = helpEntry0_1;
        // These four entries share HELP_SPECIAL + 3 (1027) and count 1 to 4 in the second slot.
        helpGroup0[2] = new int[]{HELP_SPECIAL + 3, 1};
        helpGroup0[3] = new int[]{HELP_SPECIAL + 3, 2};
        helpGroup0[4] = new int[]{HELP_SPECIAL + 3, 3};
        helpGroup0[5] = new int[]{HELP_SPECIAL + 3, 4};
        helpPages[0] = helpGroup0;
        int[][] helpGroup1 = new int[1][];
        // Array length is 2 plus the body count: eight body ids, 296 to 303, need length 10.
        int[] helpEntry1_0 = new int[10];
        helpEntry1_0[0] = 274;
        helpEntry1_0[2] = 296;
        helpEntry1_0[3] = 297;
        helpEntry1_0[4] = 298;
        helpEntry1_0[5] = 299;
        helpEntry1_0[6] = 300;
        helpEntry1_0[7] = 301;
        helpEntry1_0[8] = 302;
        helpEntry1_0[9] = 303;
        helpGroup1[0] = helpEntry1_0;
        helpPages[1] = helpGroup1;
        int[][] helpGroup2 = new int[2][];
        int[] helpEntry2_0 = new int[8];
        helpEntry2_0[0] = 282;
        helpEntry2_0[2] = 309;
        helpEntry2_0[3] = 310;
        helpEntry2_0[5] = 311;
        helpEntry2_0[6] = 312;
        helpEntry2_0[7] = 313;
        helpGroup2[0] = helpEntry2_0;
        int[] helpEntry2_1 = new int[4];
        helpEntry2_1[0] = 284;
        helpEntry2_1[2] = 318;
        helpEntry2_1[3] = 319;
        helpGroup2[1] = helpEntry2_1;
        helpPages[2] = helpGroup2;
        int[][] helpGroup3 = new int[4][];
        int[] helpEntry3_0 = new int[2];
        // Page 3 is entirely special, using 1040 with counts 0 to 3; page 4 below uses 1041 with
        // counts 0 to 4.
        helpEntry3_0[0] = HELP_SPECIAL + 16;
        helpGroup3[0] = helpEntry3_0;
        helpGroup3[1] = new int[]{HELP_SPECIAL + 16, 1};
        helpGroup3[2] = new int[]{HELP_SPECIAL + 16, 2};
        helpGroup3[3] = new int[]{HELP_SPECIAL + 16, 3};
        helpPages[3] = helpGroup3;
        int[][] helpGroup4 = new int[5][];
        int[] helpEntry4_0 = new int[2];
        helpEntry4_0[0] = HELP_SPECIAL + 17;
        helpGroup4[0] = helpEntry4_0;
        helpGroup4[1] = new int[]{HELP_SPECIAL + 17, 1};
        helpGroup4[2] = new int[]{HELP_SPECIAL + 17, 2};
        helpGroup4[3] = new int[]{HELP_SPECIAL + 17, 3};
        helpGroup4[4] = new int[]{HELP_SPECIAL + 17, 4};
        helpPages[4] = helpGroup4;
        int[][] helpGroup5 = new int[6][];
        // In pages 5 and 6 each entry takes the next header id, from 285 to 295. Body ids continue
        // across entries without gaps from 320 to 377, and each array is sized to exactly 2 plus
        // its body count.
        int[] helpEntry5_0 = new int[7];
        helpEntry5_0[0] = 285;
        helpEntry5_0[2] = 320;
        helpEntry5_0[3] = 321;
        helpEntry5_0[4] = 322;
        helpEntry5_0[5] = 323;
        helpEntry5_0[6] = 324;
        helpGroup5[0] = helpEntry5_0;
        int[] helpEntry5_1 = new int[6];
        helpEntry5_1[0] = 286;
        helpEntry5_1[2] = 325;
        helpEntry5_1[3] = 326;
        helpEntry5_1[4] = 327;
        helpEntry5_1[5] = 328;
        helpGroup5[1] = helpEntry5_1;
        int[] helpEntry5_2 = new int[6];
        helpEntry5_2[0] = 287;
        helpEntry5_2[2] = 329;
        helpEntry5_2[3] = 330;
        helpEntry5_2[4] = 331;
        helpEntry5_2[5] = 332;
        helpGroup5[2] = helpEntry5_2;
        int[] helpEntry5_3 = new int[6];
        helpEntry5_3[0] = 288;
        helpEntry5_3[2] = 333;
        helpEntry5_3[3] = 334;
        helpEntry5_3[4] = 335;
        helpEntry5_3[5] = 336;
        helpGroup5[3] = helpEntry5_3;
        int[] helpEntry5_4 = new int[6];
        helpEntry5_4[0] = 289;
        helpEntry5_4[2] = 337;
        helpEntry5_4[3] = 338;
        helpEntry5_4[4] = 339;
        helpEntry5_4[5] = 340;
        helpGroup5[4] = helpEntry5_4;
        int[] helpEntry5_5 = new int[5];
        helpEntry5_5[0] = 290;
        helpEntry5_5[2] = 341;
        helpEntry5_5[3] = 342;
        helpEntry5_5[4] = 343;
        helpGroup5[5] = helpEntry5_5;
        helpPages[5] = helpGroup5;
        int[][] helpGroup6 = new int[5][];
        int[] helpEntry6_0 = new int[8];
        helpEntry6_0[0] = 291;
        helpEntry6_0[2] = 344;
        helpEntry6_0[3] = 345;
        helpEntry6_0[4] = 346;
        helpEntry6_0[5] = 347;
        helpEntry6_0[6] = 348;
        helpEntry6_0[7] = 349;
        helpGroup6[0] = helpEntry6_0;
        int[] helpEntry6_1 = new int[8];
        helpEntry6_1[0] = 292;
        helpEntry6_1[2] = 350;
        helpEntry6_1[3] = 351;
        helpEntry6_1[4] = 352;
        helpEntry6_1[5] = 353;
        helpEntry6_1[6] = 354;
        helpEntry6_1[7] = 355;
        helpGroup6[1] = helpEntry6_1;
        int[] helpEntry6_2 = new int[9];
        helpEntry6_2[0] = 293;
        helpEntry6_2[2] = 356;
        helpEntry6_2[3] = 357;
        helpEntry6_2[4] = 358;
        helpEntry6_2[5] = 359;
        helpEntry6_2[6] = 360;
        helpEntry6_2[7] = 361;
        helpEntry6_2[8] = 362;
        helpGroup6[2] = helpEntry6_2;
        int[] helpEntry6_3 = new int[10];
        helpEntry6_3[0] = 294;
        helpEntry6_3[2] = 363;
        helpEntry6_3[3] = 364;
        helpEntry6_3[4] = 365;
        helpEntry6_3[5] = 366;
        helpEntry6_3[6] = 367;
        helpEntry6_3[7] = 368;
        helpEntry6_3[8] = 369;
        helpEntry6_3[9] = 370;
        helpGroup6[3] = helpEntry6_3;
        int[] helpEntry6_4 = new int[9];
        helpEntry6_4[0] = 295;
        helpEntry6_4[2] = 371;
        helpEntry6_4[3] = 372;
        helpEntry6_4[4] = 373;
        helpEntry6_4[5] = 374;
        helpEntry6_4[6] = 375;
        helpEntry6_4[7] = 376;
        helpEntry6_4[8] = 377;
        helpGroup6[4] = helpEntry6_4;
        helpPages[6] = helpGroup6;
        helpMessage = helpPages;
        // Fifteen id pairs. Rows 0 to 3 have only a first id, 105 to 108. Rows 4 to 14 pair 109 to
        // 119 with a second id exactly 11 higher, for example 109 with 120.
        int[][] infoRows = new int[15][];
        int[] infoRow0 = new int[2];
        infoRow0[0] = 105;
        infoRows[0] = infoRow0;
        int[] infoRow1 = new int[2];
        infoRow1[0] = 106;
        infoRows[1] = infoRow1;
        int[] infoRow2 = new int[2];
        infoRow2[0] = 107;
        infoRows[2] = infoRow2;
        int[] infoRow3 = new int[2];
        infoRow3[0] = 108;
        infoRows[3] = infoRow3;
        infoRows[4] = new int[]{109, 120};
        infoRows[5] = new int[]{110, 121};
        infoRows[6] = new int[]{111, 122};
        infoRows[7] = new int[]{112, 123};
        infoRows[8] = new int[]{113, 124};
        infoRows[9] = new int[]{114, 125};
        infoRows[10] = new int[]{115, 126};
        infoRows[11] = new int[]{116, 127};
        infoRows[12] = new int[]{117, 128};
        infoRows[13] = new int[]{118, 129};
        infoRows[14] = new int[]{119, 130};
        collectionInfo = infoRows;
        // Parallel to infoRows by index. Index 0 holds 12, indexes 1 to 3 stay 0, and indexes 4 to
        // 14 hold the index minus 3; for example index 9 gives 6.
        int[] imageIds = new int[15];
        imageIds[0] = 12;
        imageIds[4] = 1;
        imageIds[5] = 2;
        imageIds[6] = 3;
        imageIds[7] = 4;
        imageIds[8] = 5;
        imageIds[9] = 6;
        imageIds[10] = 7;
        imageIds[11] = 8;
        imageIds[12] = 9;
        imageIds[13] = 10;
        imageIds[14] = 11;
        collectionImageId = imageIds;
    }

    /**
     * Declared after the constructor but has no initializer, so only the constructor assigns it.
     * Like firstComment it is final, so every constructor must set it exactly once.
     */
	
	// rank info ----------------------------------------------------------------------------------
    private final int[][] rankMessage;
    /**
     * The length of helpTitle is the number of help topics. helpMessage[topic] holds that topic's
     * pages, and only its length is read here.
     */
    private final int[] helpTitle;
    /**
     * Neither final nor static, so each instance has its own copy, set to 1024 in the constructor
     * before any help entry reads it.
     */
	/**
	 * helpMessage values at or above this are special entries that take the next value as a second
	 * argument.
	 */
    private int HELP_SPECIAL;
    /**
     * Declared final like helpTitle and rankMessage; the outer array reference is fixed, but the
     * groups inside it can still be changed.
     */
    private final int[][][] helpMessage;
    /**
     * Fifteen rows, matched by index with collectionImageId.
     */
	
	// collection info ----------------------------------------------------------------------------
    private int[][] collectionInfo;
	/**
	 * collectionInfo gives an entry's text index for the unlocked case in [0] and the locked case
	 * in [1].
	 */
    private int[] collectionImageId;
/*
 * Prepares the title, menu, world map, result, help and collection screens whenever
 * GlobalData.state changes, all through Const(). Each state number selects one branch, which
 * resets this object's cursors and counters, sets soft keys, starts music or a sound effect, and
 * rebuilds the shared display lists lm and lm2. It also places the shared sprites gf2, pf2, hf2
 * and the reusable title_pf array. The result branch grades a cleared puzzle against rankCondition
 * and folds the run into per-puzzle records and lifetime totals in GlobalData.
 */
/**
 * Keeps the selection, animation and layout state that persists across state changes, because the
 * object outlives each Const call.
 */

    /**
     * Index of the next loading step run in state 0. Steps 0–3 each add one, and step 4 leaves it
     * at 4. State 17 reuses it as a frame count capped at 10.
     */
	/**
	 * In state 17 the congratulation dialogs stay hidden until this is above 5.
	 */
	private int loadCounter = 0;


	/**
	 * Has two uses: the progress value in state 0, and the horizontal offset of the three
	 * background images in states 12 to 22.
	 */
	private int animeCounter = 0;
    /**
     * Entry table of the packed resource, built by load step 0. [i][0] is the byte offset where
     * entry i starts and [i][1] is its length. Steps 1, 2 and 4 look up their tables through it,
     * so it must stay filled until step 4 has run.
     */
	private int[][] tempAddress = null;
	/**
	 * Cell on the worldMap grid, starting at column 8, row 4. getWorldMapX/Y turn it into the
	 * screen position used for gf2, and state 18 reads worldMap[cursorY][cursorX].
	 */
    /**
     * World map cursor as column and row into worldMap, worldMapIndex and countryLevel, which are
     * all indexed [y][x]. State 11 puts it back to these same starting values after the save data
     * is reset.
     */
	/**
	 * cursorX and cursorY index the world-map grids as [cursorY][cursorX], so cursorX is the
	 * column.
	 */
	// subRun_local -------------------------------------------------------------------------------
	public  int cursorX = 8;
	public  int cursorY = 4;

	/**
	 * Indexes countryOpenFlag and countryData for the country the map cursor is on.
	 */
	/**
	 * Zero-based country of the cursor cell, set by setWorldMapData; setWorldMessage reads it
	 * together with the cursor, so both must describe the same cell.
	 */
	private int selectCountryId = 0;

    /**
     * Main menu row, 0–4. The up and down handlers of state 5 step over row 1, so moving only
     * reaches 0, 2, 3 and 4. menuSelect2 is the column picked when row 4 is active and wraps over
     * menu2Pos.length.
     */
	/**
	 * Values 0, 2 and 3 are the drawn menu rows and index MAIN_MENU_POS for the side arrows; 4
	 * means focus is on the settings carousel instead.
	 */
	/**
	 * Values below 4 pick a menuInfo row; from 4 on, the text comes from subMenuInfo row
	 * menuSelect2. pauseSelect and pauseSelect2 work the same way with pauseInfo.
	 */
	private int menuSelect = 0;
	/**
	 * Carousel item that is centered at x 95 when menu2_disX is 0; menu2_disX is an extra pixel
	 * offset, and the selected frame is only highlighted once it returns to 0.
	 */
	private int menuSelect2 = 1;
    /**
     * Horizontal slide offset of the sub row, shared by the main menu (state 5) and the pause menu
     * (state 23). A press sets it to ±52 and each frame moves it 13 towards zero, so a slide lasts
     * four frames: 52, 39, 26, 13, 0. Confirm presses are ignored until it is back at zero.
     */
	private int menu2_disX = 0;

    /**
     * Pause menu row, 0–4, wrapping at both ends with no row skipped. pauseSelect2 is the column
     * of the pause sub row and wraps over pause2Pos.length.
     */
	/**
	 * Same roles as menuSelect and menuSelect2, for the pause screen and PAUSE_MENU_POS.
	 */
	private int pauseSelect = 0;
	private int pauseSelect2 = 1;

    /**
     * Answer of a two-choice dialog, flipped with 1 - dialogMenu by keys 17 and 19, so it stays 0
     * or 1 as long as it starts at 0. States 1, 3, 11, 19, 20, 29 and 30 all share it, so the last
     * answer given carries into the next dialog.
     */
	/**
	 * Row of the two-line dialog in state 20; the arrow sits at y 103 plus 14 per row.
	 */
	//0:はい 1:いいえ
	private int dialogMenu = 0;
    /**
     * Chooses where key 21 on the help list returns to. 0 goes back to the main menu; any other
     * value reloads the puzzle images and goes back to the pause menu. helpSelect indexes
     * helpTitle and helpMessage, and helpPage is the page within helpMessage[helpSelect].
     */
	private int helpKind = 0;
	private int helpSelect = 0;
	private int helpPage =0;

    /**
     * Puzzle list cursor for state 18. select indexes countryData[selectCountryId], drawIndex is
     * the first visible row and drawSize the number of visible rows, at most 5. State 31 reuses
     * drawSize as its phase number.
     */
	/**
	 * In state 1 it picks the firstComment entry and the dialog box size; in states 18 to 22 it is
	 * the highlighted row, an index into countryData for the current country.
	 */
	private int select = 0;

	/**
	 * drawIndex is the first visible list row and drawSize the number of rows; on the result
	 * screen, state 31, drawSize instead counts reveal stages.
	 */
	private int drawIndex = 0;
	private int drawSize = 15;

	/**
	 * Absolute deadline in GlobalData.nowTime units.
	 */
	private long waitTime = 0;

    /**
     * Scroll position and speed of the result list in state 31; result_y counts up to
     * result_puchi.length * 18. result_collection_flag records what a clear earned in state 14: 0
     * nothing, 1 a collection item, 2 a congratulations screen.
     */
	/**
	 * Scroll offset of the result list, subtracted from its starting y of 150.
	 */
	private int result_y = 0;
	private int result_vy = 0;
	/**
	 * When 1, a blinking badge is drawn next to the result score.
	 */
	private int newFlag = 0;
	private int result_collection_flag = 0;

	private int titleFirstFlag = 0;
    /**
     * Frame count of the title animation in states 2–4. It rises until 100, and the animation
     * reacts at the exact values 3, 8, 9 and 12.
     */
	private int titleCounter = 0;

    /**
     * Vertical motion of the gomu title sprite: position, velocity, acceleration, and whether its
     * first floor bounce has happened.
     */
	/**
	 * gomu_y is the vertical position of a title sprite; gomu_yv picks its pose, and values above
	 * 10 count as falling.
	 */
	private int gomu_y = 0;
	private int gomu_yv = 0;
	private int gomu_ya = 0;
	private int gomu_y_flag = 0;

    /**
     * Horizontal position of the hina title sprite, advanced by 25 per frame from titleCounter 3
     * while it is below 14.
     */
	/**
	 * The closed-eye and bubble frames are only used when this equals 14.
	 */
	private int hina_x = 0;


	/**
	 * Selects which 40-pixel column of image[32] is tiled as the background.
	 */
	private int titleBgPanel = 4;

	/**
	 * Five title elements, each with its own position, velocity, acceleration and flag. Only the
	 * first entry into the title state sets them, so returning to the title does not restart their
	 * motion.
	 */
    /**
     * Motion of five title pieces, stepped each frame in states 2–4. Position takes the velocity
     * first, then velocity takes the acceleration, so a velocity set during a frame first moves
     * the piece on the next frame.
     */
	/**
	 * Positions of the title pieces; index 4 also places the blinking bubble sprite, and
	 * title_flag[0] equal to 2 shows an extra caption.
	 */
	private int[] title_x = new int[5];
	private int[] title_xv = new int[5];
	private int[] title_xa = new int[5];

	private int[] title_y = new int[5];
	private int[] title_yv = new int[5];
	private int[] title_ya = new int[5];

    /**
     * Phase of each title piece. For pieces 0 and 4 it counts bounces. For pieces 1–3 it is 0
     * before the collision, 1 while flying and 2 once landed.
     */
	private int[] title_flag = new int[5];

	/**
	 * Fifteen sprites shared by several states. The title state uses all fifteen, while the help
	 * states and state 40 reuse the first eight.
	 */
    /**
     * Up to 15 PuchiFactor objects on the title screen. Choosing continue in state 4 calls
     * setDelete on each non-null slot and then clears it.
     */
	private PuchiFactor[] title_pf = new PuchiFactor[15];

    /**
     * Flipped in state 17 each time GlobalData.animeCount is a multiple of ani_puchiDance.length,
     * so it changes once per full pass over that array.
     */
	private boolean puchiDanceFlag = false;

		/**
		 * Const uses ids 0 to 4 in states 3, 11, 19, 29 and 30. Each id appears to pair with the
		 * dialogMessage entry at the same position.
		 */
		public static final int DIALOG_GAME_END 	= 0;
		public static final int DIALOG_DELETE 		= 1;
		public static final int DIALOG_NAVI 		= 2;
		public static final int DIALOG_COUNTINUE    = 3;
		public static final int DIALOG_TITLE_BACK 	= 4;
		public static final int DIALOG_RESULT_POST  = 5;

	public static int[] dialogMessage = {StringConfig.STRING_DIALOG_END,StringConfig.STRING_DIALOG_DELETE,StringConfig.STRING_DIALOG_NAVI,StringConfig.STRING_DIALOG_COUNTINUE,StringConfig.STRING_DIALOG_TITLE_BACK,StringConfig.STRING_DIALOG_RESULT_POST};

	/**
	 * Screen y of each menu row; the side arrows are drawn 3 pixels below it.
	 */
	public static final int[] MAIN_MENU_POS = {60,87,87,114};
	public static final int[] PAUSE_MENU_POS =  {40,67,94,121};

	/**
	 * Runs only the first branch whose state matches, and does nothing for unlisted states. It
	 * must see the new GlobalData.state value, because the branch it picks decides which sprites
	 * and lists are rebuilt.
	 */
	public void Const(){
		//状態ごとの初期化
		if (GlobalData.state == 1){
			select = 0;

			dialogMenu = 0;
			GlobalData.setSoftKey( GlobalData.SOFT_KEY_NULL,GlobalData.SOFT_KEY_NULL);
		}else
		if (GlobalData.state == 2){
			//タイトル
			GlobalData.setSoftKey( GlobalData.SOFT_KEY_END,GlobalData.SOFT_KEY_NULL);
			GlobalData.playBgm(SoundConfig.BGM_TITLE);

			GlobalData.mesId = -1;
			GlobalData.loadImagePuchi(0,0);

			// titleFirstFlag stays 1 after the first run, so this block runs once per object.
			if (titleFirstFlag==0){//タイトル初回のみの初期化

				// The background panel is chosen once as Math.abs of GlobalData.random(5), and
				// then kept on later title entries.
				titleBgPanel = Math.abs(GlobalData.random(5)); // 背景の設置
				titleFirstFlag = 1;

				title_x[0] = 0;
				title_y[0] = -120;
				title_yv[0] = 0;
				title_ya[0] = 0;
				title_flag[0] = 0;

				title_x[1] = -60;
				title_y[1] =  5;

				title_flag[1] = 0;

				title_x[2] = 110;
				title_y[2] = -50;
				title_flag[2] = 0;

				title_x[3] = 240;
				title_y[3] = 5;
				title_flag[3] = 0;

				title_x[4] = 210;
				title_y[4] = -80;
				title_yv[4] = 0;
				title_ya[4] = 0;
				title_flag[4] = 0;


				gomu_y = -76;
				gomu_yv = 0;
				gomu_ya = 0;
				gomu_y_flag = 0;

				hina_x = -86;

			}

			// Only empty title_pf slots get a new sprite, so survivors keep their positions. Every
			// slot is still added to lm2 again.
			GlobalData.lm.deleteList();
	    	int ty = 0;
	    	for (int i = 0; i < title_pf.length; i++) {

	    		if(title_pf[i] == null){
	    			title_pf[i] = new PuchiFactor();
	    			// i % 3 cycles the sprite kind through 0, 1 and 2 across the fifteen slots.
	    			title_pf[i].init((i % 3),0);
	    			title_pf[i].setState(PuchiFactor.STATE_TITLE_WALK);
	    			// Each new sprite starts at x 360 plus up to random(120), at a height of 170
	    			// plus random(60). It heads for x -20 on that same row, which gives a
	    			// horizontal walk at a fixed height.
	    			ty = 170 + GlobalData.random(60);
	    			title_pf[i].setXY(360 + GlobalData.random(120) , ty);
	    			title_pf[i].setTarget(-20, ty, 0);
	    		}

	    		GlobalData.lm2.add(title_pf[i]);
	    	}

			animeCounter = 0;
			return;
		}else
		if (GlobalData.state == 3){
			GlobalData.setSoftKey(  GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_KETTEI);
			dialogId = DIALOG_GAME_END;
			dialogMenu = 1;

		}else
		if (GlobalData.state == 4){
			GlobalData.setSoftKey( GlobalData.SOFT_KEY_NULL,GlobalData.SOFT_KEY_NULL);
		}else
		if (GlobalData.state == 5){
			GlobalData.playBgm(SoundConfig.BGM_TITLE);
			GlobalData.setSoftKey( GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_KETTEI);

			//タイトルのぷちを消す
			for (int i = 0; i < title_pf.length; i++){
				if (title_pf[i] != null){
					title_pf[i].setDelete();
					title_pf[i] = null;
				}
			}
			GlobalData.lm2.deleteList();

			pauseSelect = 0;
			setMenuMessage();
			if (GlobalData.hf2.getAnimeId() != HinaFactor.ANIME_ID_FOOTWORK_1){
				GlobalData.hf2.setAnimeId(HinaFactor.ANIME_ID_FOOTWORK_1, 0);
			}
			GlobalData.loadImageHina(0);

			// States 5 and 23 both save through save_1 on entry.
			GlobalData.save_1();
		}else
		if (GlobalData.state == 11){
			GlobalData.lm.deleteList();
			GlobalData.setSoftKey( GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_KETTEI);

			dialogId = DIALOG_DELETE;
			dialogMenu = 1;
			GlobalData.hf2.setAnimeId(HinaFactor.ANIME_ID_SAD, 0);

			// The speech bubble in ff[0] is created the first time it is needed and reused
			// afterwards.
			if (GlobalData.ff[0] == null){
				GlobalData.ff[0] = new FukidashiFactor();
			}
			String[] s = {"ホントに？"};
			GlobalData.ff[0].setMessage(s);
			GlobalData.ff[0].setState(FukidashiFactor.STATE_DRAW_NORMAL);
			GlobalData.ff[0].setXY(20, 155);
		}else
		if (GlobalData.state == 12){
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_NULL, GlobalData.SOFT_KEY_NULL);

			GlobalData.playBgm(SoundConfig.BGM_TITLE);

			setWorldMapData();

			// While gameFirstFlag is 0, message 0 starts from index 0. Otherwise setWorldMessage
			// chooses the text.
			if (GlobalData.gameFirstFlag == 0){
				GlobalData.mesId = GlobalData.MES_WORLD_MAP;
				GlobalData.mesIndex = 0;
			}else{
				setWorldMessage();
			}

			GlobalData.gf2.init(1);
			// Puts gf2 7 pixels right of and below the current map cell's screen corner.
			GlobalData.gf2.setXY(getWorldMapX(cursorX) + 7, getWorldMapY(cursorY) + 7);
			GlobalData.gf2.setState(GomuFactor.STATE_MAP_FALL);

			initMapHina();

		}else
		if (GlobalData.state == 13){
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_KETTEI);
			GlobalData.playBgm(SoundConfig.BGM_TITLE);

			setWorldMessage();

			initMapHina();

		}else
		if (GlobalData.state == 14){
			GlobalData.playBgm(SoundConfig.BGM_TITLE);
			setWorldMessage();

			initMapHina();

			setWaitTime(800);
		}else
		if (GlobalData.state == 15 || GlobalData.state == 16){
			GlobalData.setSoftKey( GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_NULL);
			setWaitTime(800);
			GlobalData.playSe(SoundConfig.JIN_RANK_S);
		}else
		if (GlobalData.state == 17){
			GlobalData.setSoftKey( GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_NULL);
			GlobalData.playBgm(-1);

			setWaitTime(800);

			GlobalData.animeCount = 0;
			loadCounter = 0;
			GlobalData.mesIndex = -2;
		}else
		if (GlobalData.state == 18){
			GlobalData.setSoftKey( GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_KETTEI);
			GlobalData.playBgm(SoundConfig.BGM_TITLE);

			// Map cells hold values one above the image index passed to loadImageHina. For
			// example, a cell value of 3 loads index 2.
			int len = worldMap[cursorY][cursorX] - 1;

			GlobalData.loadImageHina(len);

			GlobalData.tempMessage[0] = GlobalData.str[StringConfig.STRING_MONDAI_SELECT];
			// The second line wraps a genre name in 「」. The genre comes from the puzzle picked by
			// countryData[selectCountryId][select], and genre g maps to str[80 + g], so genre 1
			// uses str[81].
			GlobalData.tempMessage[1] = new StringBuffer().append(GlobalData.str[StringConfig.STRING_GENRE]).append("「").append(GlobalData.str[StringConfig.STRING_GENRE_1 + GlobalData.puzzleGenre[countryData[selectCountryId][select]]-1]).append("」").toString();

			GlobalData.mesId = GlobalData.MES_TEMP;
			GlobalData.mesIndex = 99;

		}else
		if (GlobalData.state == 19){
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_BACK, GlobalData.SOFT_KEY_KETTEI);
			dialogId = DIALOG_NAVI;
			dialogMenu = 1;
		}else
		if (GlobalData.state == 20){
			dialogMenu = 0;
		}else
		if (GlobalData.state == 21){
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_BACK, GlobalData.SOFT_KEY_NULL);
		}else
		if (GlobalData.state == 22){
			GlobalData.playBgm(-1);
			GlobalData.playSe(SoundConfig.SE_WIPE);
			GlobalData.waipIndex = 100;
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_NULL, GlobalData.SOFT_KEY_NULL);
		}else
		if (GlobalData.state == 23){
			GlobalData.keyStateLockFlag = 1;
			GlobalData.lm2.deleteList();
			setPauseMessage();

			GlobalData.setSoftKey(GlobalData.SOFT_KEY_BACK, GlobalData.SOFT_KEY_KETTEI);
			GlobalData.loadImageHina(GlobalData.countryId);
			if (GlobalData.hf2.getAnimeId() != HinaFactor.ANIME_ID_FOOTWORK_1){
				GlobalData.hf2.setAnimeId(HinaFactor.ANIME_ID_FOOTWORK_1, 0);
			}

			GlobalData.save_1();

		}else
		if (GlobalData.state == 29){
			dialogId = DIALOG_COUNTINUE;
			dialogMenu = 0;

		}else
		if (GlobalData.state == 30){
			dialogId = DIALOG_TITLE_BACK;
			dialogMenu = 1;

		}else
		if (GlobalData.state == 31){
			GlobalData.lm.deleteList();

			// Only gameMode 0 grades the run and updates records. Other modes compute just the two
			// per-run ratios.
			if (GlobalData.gameMode == 0){
				for (int i = 0 ; i < GlobalData.newCountryId.length; i++){
					GlobalData.newCountryId[i] = 0;
				}

				GlobalData.newCollectionId = 0;
				result_collection_flag = 0;

					if (GlobalData.gameClearFlag == 1){
						// A negative stored rank clears the stored score to 0 and sets
						// gameClearFlag to 2 before grading.
						if (GlobalData.recordRank[GlobalData.puzzleSelect] < 0){
							GlobalData.recordScore[GlobalData.puzzleSelect] = 0;
							GlobalData.gameClearFlag = 2;
						}

						//ランク判定
						if (rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][0][0] <= GlobalData.clearScore &&
								GlobalData.clearTime/1000 <= rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][0][1] && 3 <= GlobalData.life){
							// Rank tiers are tested from best to worst. Rank 4 needs a score of at
							// least row 0's score, a time in whole seconds of at most row 0's
							// seconds, and life of at least 3. Ranks 3 and 2 use rows 1 and 2
							// without the life check. Rank 1 checks only row 3's score, and
							// anything else is 0. For example, with row 0 = {5000, 60}, a score of
							// 6000 in 58500 ms (58 s) with 3 lives gives rank 4.
							GlobalData.clearRank = 4;
						}else
						if (rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][1][0] <= GlobalData.clearScore &&
								GlobalData.clearTime/1000 <= rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][1][1]){
								GlobalData.clearRank = 3;
						}else
						if (rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][2][0] <= GlobalData.clearScore &&
								GlobalData.clearTime/1000 <= rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][2][1]){
								GlobalData.clearRank = 2;
						}else
						if (rankCondition[GlobalData.puzzleType[GlobalData.puzzleSelect]][3][0] <= GlobalData.clearScore){
								GlobalData.clearRank = 1;
						}else{
								GlobalData.clearRank = 0;
						}

						//記録の更新
						if (GlobalData.recordRank[GlobalData.puzzleSelect] < GlobalData.clearRank ){
							GlobalData.recordRank[GlobalData.puzzleSelect] = GlobalData.clearRank;
						}
					}else{
						GlobalData.clearRank = -1;
					}

					// result_puchi[0] is the divisor in both lines, so it must be nonzero here.
					// Index 2 is a percentage, e.g. 45 of 60 gives 75. Index 3 is milliseconds per
					// item divided by 10, e.g. 60000 ms over 60 items gives 100.
					GlobalData.result_puchi[GlobalData.RESULT_COUNT_AVERAGE] = 100 * GlobalData.result_puchi[GlobalData.RESULT_SUCCESS_COUNT] / GlobalData.result_puchi[GlobalData.RESULT_PUCHI_COUNT];
					GlobalData.result_puchi[GlobalData.RESULT_TIME_AVERAGE] = GlobalData.clearTime / GlobalData.result_puchi[GlobalData.RESULT_PUCHI_COUNT] / 10;//１個あたりのタイム


					// Only a strictly higher score counts as new. It stores the score together
					// with its time in whole seconds.
					if (GlobalData.recordScore[GlobalData.puzzleSelect] < GlobalData.clearScore ){
						newFlag = 1;
						GlobalData.recordScore[GlobalData.puzzleSelect] = GlobalData.clearScore;
						GlobalData.recordTime[GlobalData.puzzleSelect] = GlobalData.clearTime / 1000;
					}else{
						newFlag = 0;
					}

					//統計データ更新
					GlobalData.record[GlobalData.RESULT_PUCHI_COUNT] += GlobalData.result_puchi[GlobalData.RESULT_PUCHI_COUNT];if (99999999 < GlobalData.record[GlobalData.RESULT_PUCHI_COUNT]){ GlobalData.record[GlobalData.RESULT_PUCHI_COUNT] = 99999999; }
					GlobalData.record[GlobalData.RESULT_SUCCESS_COUNT] += GlobalData.result_puchi[GlobalData.RESULT_SUCCESS_COUNT];if (99999999 < GlobalData.record[GlobalData.RESULT_SUCCESS_COUNT]){ GlobalData.record[GlobalData.RESULT_SUCCESS_COUNT] = 99999999; }
					if (0 < GlobalData.record[GlobalData.RESULT_SUCCESS_COUNT]){
						GlobalData.record[GlobalData.RESULT_COUNT_AVERAGE] = 100 * GlobalData.record[GlobalData.RESULT_SUCCESS_COUNT] / GlobalData.record[GlobalData.RESULT_PUCHI_COUNT];
					}

					GlobalData.record[GlobalData.RESULT_TIME_AVERAGE] += GlobalData.clearTime;

					if (GlobalData.record[GlobalData.RESULT_SUCCESS_CONTINUE] < GlobalData.result_puchi[GlobalData.RESULT_SUCCESS_CONTINUE]){
						GlobalData.record[GlobalData.RESULT_SUCCESS_CONTINUE] = GlobalData.result_puchi[GlobalData.RESULT_SUCCESS_CONTINUE];
					}

					GlobalData.record[GlobalData.RESULT_YAKU_COUNT] += GlobalData.result_puchi[GlobalData.RESULT_YAKU_COUNT];

					GlobalData.record[GlobalData.RESULT_YAKU_PUCHI_COUNT] += GlobalData.result_puchi[GlobalData.RESULT_YAKU_PUCHI_COUNT];
					if (GlobalData.record[GlobalData.RESULT_COMB_MAX] < GlobalData.result_puchi[GlobalData.RESULT_COMB_MAX]){
						GlobalData.record[GlobalData.RESULT_COMB_MAX] = GlobalData.result_puchi[GlobalData.RESULT_COMB_MAX];
					}
					GlobalData.record[GlobalData.RESULT_COMB_COUNT] += GlobalData.result_puchi[GlobalData.RESULT_COMB_COUNT];



			}else{
				GlobalData.result_puchi[GlobalData.RESULT_COUNT_AVERAGE] = 100 * GlobalData.result_puchi[GlobalData.RESULT_SUCCESS_COUNT] / GlobalData.result_puchi[GlobalData.RESULT_PUCHI_COUNT];
				GlobalData.result_puchi[GlobalData.RESULT_TIME_AVERAGE] = GlobalData.clearTime / GlobalData.result_puchi[GlobalData.RESULT_PUCHI_COUNT] / 10;//１個あたりのタイム
			}

			GlobalData.playBgm(SoundConfig.BGM_RESULT);
			// After grading, life is set to 9999, so grading has to happen before this line.
			GlobalData.life = 9999;

			drawIndex = 0;
			drawSize = 0;
			GlobalData.mesId = GlobalData.MES_RESULT;
			GlobalData.mesIndex = 99;

			result_y = 0;
			// The result panel starts at offset 0 and moves by 3 per step.
			result_vy = 3;

			setWaitTime(500);
			GlobalData.setSoftKey( GlobalData.SOFT_KEY_NULL,GlobalData.SOFT_KEY_ADVANCE);

			GlobalData.gf2.init(1);
			GlobalData.gf2.setState(GomuFactor.STATE_NO_PLAY);
			GlobalData.gf2.setXY(getWorldMapX(cursorX) + 7, getWorldMapY(cursorY) + 7);

			if (GlobalData.hf2.getAnimeId() != HinaFactor.ANIME_ID_FOOTWORK_1){
				GlobalData.hf2.setAnimeId(HinaFactor.ANIME_ID_FOOTWORK_1, 0);
			}
			GlobalData.hf2.setState(HinaFactor.STATE_JUMP_3);
		}else
		if (GlobalData.state == 32 || GlobalData.state == 33){
			// State 32 shows help with default sprite and background images. State 33 uses the
			// current country's sprite images instead.
			if (GlobalData.state == 32){
				helpKind = 0;
				GlobalData.loadImagePuchi(0, 0);
				GlobalData.loadImageBgPart(0);
			}else{
				helpKind = 1;
				GlobalData.loadImagePuchi(GlobalData.countryId, 0);
			}

			helpSelect = 0;
			GlobalData.lm2.deleteList();



			// Reuses the first eight title_pf slots. Each gets a random kind from
			// Math.abs(random(3)) and is reset to state 1 with animation 0.
			for (int i = 0; i < 8; i++){

				//初期位置入れなおし
	    		if(title_pf[i] == null){
	    			title_pf[i] = new PuchiFactor();
	    		}

	    		title_pf[i].init(Math.abs(GlobalData.random(3)),0);
	    		title_pf[i].setState(PuchiFactor.STATE_STOP);
	    		title_pf[i].setAnimeId(PuchiFactor.ANIME_ID_NORMAL, 0);
	    		GlobalData.lm2.add(title_pf[i]);
			}

			// Makes two rows of four sprites at y 234: x values 25, 45, 65, 85 and 148, 168, 188,
			// 208. gf2 sits at x 120 between the rows.
			for (int i = 0; i < 4; i++){
				title_pf[i].setXY(25+20*(i), 234);
			}

			for (int i = 0; i < 4; i++){
				title_pf[i + 4].setXY(148+20*(i), 234);
			}


			GlobalData.gf2.init(0);
			GlobalData.gf2.setState(GomuFactor.STATE_RECORD);
			GlobalData.gf2.setXY(120, 234);

			GlobalData.lm2.add(GlobalData.gf2);

			GlobalData.mwf.animeCounter = 0;
		}else
		if (GlobalData.state == 34){
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_KETTEI);
		}else
		if (GlobalData.state == 35){
			helpPage = 0;
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_NULL);
		}else
		if (GlobalData.state == 36 || GlobalData.state == 37){

			// Places items on a three-column grid with 70-pixel columns and 28-pixel rows, plus a
			// 10-pixel offset. For example, item 4 lands at x 98 and y 89.
			GlobalData.collectionSelect = GlobalData.puchiSound;
			GlobalData.lm2.deleteList();


			GlobalData.gf2.init(0);
			GlobalData.gf2.setState(GomuFactor.STATE_COLLECTION_STOP);
			GlobalData.gf2.setXY(18 + 70 * (GlobalData.collectionSelect % 3) + 10, 79 + 28 * (GlobalData.collectionSelect / 3) - 28 + 10);

			// pf2 marks the current puchiSound cell, and gf2 marks the selection cell. Both start
			// on the same cell.
			GlobalData.pf2.setState(PuchiFactor.STATE_COLLECTION_WALK);
			GlobalData.pf2.setXY(18 + 70 * (GlobalData.puchiSound % 3) + 10, 79 + 28 * (GlobalData.puchiSound / 3) - 28 + 10);

			GlobalData.lm2.add(GlobalData.gf2);
			GlobalData.lm2.add(GlobalData.pf2);
			//メッセージもロードしなおす
			setCollectionMessage();
			setCollectionHina();

			GlobalData.setSoftKey( GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_NULL);
		}else
		if (GlobalData.state == 38){
			// Entering state 38 clears both collection flags.
			GlobalData.collectionPuchiFlag = 0;
			GlobalData.collectionPuchiFlag2 = 0;

		}else
		if (GlobalData.state == 39){
			GlobalData.gf2.setState(GomuFactor.STATE_COLLECTION_PUCHI);

		}else
		if (GlobalData.state == 40){
			GlobalData.loadImagePuchi(0, 0);
			GlobalData.lm2.deleteList();

			// Uses the same eight-sprite layout as the help states, but always with the default
			// sprite images.
			for (int i = 0; i < 8; i++){

				//初期位置入れなおし
	    		if(title_pf[i] == null){
	    			title_pf[i] = new PuchiFactor();
	    		}

	    		title_pf[i].init(Math.abs(GlobalData.random(3)),0);
	    		title_pf[i].setState(PuchiFactor.STATE_STOP);
	    		title_pf[i].setAnimeId(PuchiFactor.ANIME_ID_NORMAL, 0);
	    		GlobalData.lm2.add(title_pf[i]);
			}

			for (int i = 0; i < 4; i++){
				title_pf[i].setXY(25+20*(i), 234);
			}

			for (int i = 0; i < 4; i++){
				title_pf[i + 4].setXY(148+20*(i), 234);
			}


			GlobalData.gf2.init(0);
			GlobalData.gf2.setState(GomuFactor.STATE_RECORD);
			GlobalData.gf2.setXY(120, 234);

			GlobalData.lm2.add(GlobalData.gf2);

			GlobalData.setSoftKey(GlobalData.SOFT_KEY_BACK,GlobalData.SOFT_KEY_NULL);
		}
	}
	/**
	 * Has no body, so leaving the screen releases none of the sprites or lists set up in Const.
	 */
	public void dest(){
	}
/*
 * Runs the front end of the game one frame at a time. It first unpacks images, sounds, strings,
 * puzzles and animation data from a packed resource into GlobalData over several loading steps. It
 * then drives the title animation, main and pause menus, settings pages, world map, puzzle list,
 * results, help and collection screens. doProcess dispatches on GlobalData.state, reads the key
 * and moves between screens through GlobalData.setState. Every loading step after the first needs
 * the entry table that step 0 builds, and the country and ranking tables built during loading feed
 * all later states.
 */
/**
 * Title, menu and world map screen. doProcess runs the per-frame key handling
 * and state machine, plus the resource loading steps that run at the start.
 */


    /**
     * Runs one frame. key is this frame's key code, and -1 is treated as no key; ks is only
     * forwarded to the mainProcess calls. The state is read again by the second dispatch block, so
     * a state change made while loading takes effect within the same call. Any Throwable is caught
     * and written to GlobalData.error with the current state, and the frame ends without
     * rethrowing.
     */
    public void doProcess(int key, int ks) {
        InputStream is = null;
        try {
            // mesIndex rises by one per frame from 0 towards 99, and any key jumps it straight to
            // 99. A value of -1 is also turned into 99. State 17 restarts it by setting it to 0.
            if ((GlobalData.mesIndex >= 0) && (GlobalData.mesIndex < 99)) {
                if (key != KeyCode.KEY_NONE) {
                    GlobalData.mesIndex = 99;
                } else {
                    GlobalData.mesIndex += 1;
                }
            }
            if (GlobalData.mesIndex == -1)
                GlobalData.mesIndex = 99;
            // Scratch values reused by every step: number holds table sizes and loop counts, and
            // address holds the running byte offset while a table is built.
            int number;
            int address;
            if (GlobalData.state == 0) {
                // Step 0 reads the entry table at the head of the packed resource and decodes the
                // images. The header is a 2-byte big-endian count followed by a 4-byte big-endian
                // length per entry, so the first entry starts at 2 + count * 4. Example: three
                // entries of lengths 10, 20 and 30 get offsets 14, 24 and 44.
                if (this.loadCounter == 0) {
                    is = new DataInputStream(StreamFactory.createConnector(
                            "resource:///pck_res_0.bin"
                    ).openInputStream());

                    number = ((is.read() & 0xFF) << 8) + (is.read() & 0xFF);
                    this.tempAddress = new int[number][2];

                    address = 2 + number * 4;
                    for (int i = 0; i < number; i++) {
                        this.tempAddress[i][0] = address;
                        this.tempAddress[i][1] = (((is.read() & 0xFF) << 24) + ((is.read() & 0xFF) << 16) + ((is.read() & 0xFF) << 8) + (is.read() & 0xFF));

                        address += this.tempAddress[i][1];
                    }
                    // One paletteId byte per image file name follows the length table. The value
                    // 255 means the file is decoded on its own; any smaller value is the index of
                    // another file whose bytes become its base.
                    number = ImageFile.imageFileName.length;

                    int[] paletteId = new int[number];
                    for (int i = 0; i < number; i++) {
                        paletteId[i] = is.read();
                    }

                    StreamCloser.close(is);

                    // All image files are read before any is decoded, because one file may serve
                    // as the base of another.
                    byte[][] b = new byte[number][];
                    for (int i = 0; i < b.length; i++) {
                        b[i] = FileIO.ResourceRead(ImageFile.imageFileName[i]);
                    }

                    // Only the first 54 files become GlobalData.image, so imageFileName needs at
                    // least 54 entries. Step 4 uses file 54 and the files from 94 on.
                    GlobalData.image = new Image[54];
                    for (int i = 0; i < GlobalData.image.length; i++) {
                        // For a file with a base, the base is copied whole and the file's bytes
                        // overwrite it from byte 6 on. The result keeps the base's length, so b[i]
                        // must fit in that length minus 6; otherwise arraycopy throws, the catch
                        // ends the frame, and step 0 runs again next frame.
                        if (paletteId[i] < 255) {
                            byte[] tempData = new byte[b[paletteId[i]].length];
                            System.arraycopy(b[paletteId[i]], 0, tempData, 0, tempData.length);
                            System.arraycopy(b[i], 0, tempData, 6, b[i].length);

                            GlobalData.image[i] = FileIO.createImage(tempData);
                        } else {
                            GlobalData.image[i] = FileIO.createImage(b[i]);
                        }
                    }

                    // Starts with hina image set 0, the same set the map loads for a locked
                    // country.
                    GlobalData.loadImageHina(0);

                    // The step counter only advances once a step has finished. An exception
                    // partway leaves it unchanged, so the same step runs again on the next frame.
                    // animeCounter is set to 20, 40, 60, 80 and 100 as the steps finish.
                    this.loadCounter += 1;
                    this.animeCounter = 20;
                } else if (this.loadCounter == 1) {
                    try {
                        // Step 1 reads the sound table: a 2-byte count, then a 2-byte length per
                        // sound, then the sound bodies in the same order. The bodies are read one
                        // after another into arrays sized by those lengths.
                        byte[] soundData = FileIO.ResourceRead(this.tempAddress[2][0], this.tempAddress[2][1], "sound2.dat");
                        is = new ByteArrayInputStream(soundData);

                        GlobalData.soundSize = (((is.read() & 0xFF) << 8) + (is.read() & 0xFF));
                        GlobalData.soundAddress = new int[GlobalData.soundSize][2];

                        address = this.tempAddress[1][0] + 2 + GlobalData.soundSize * 2;
                        for (int i = 0; i < GlobalData.soundSize; i++) {
                            GlobalData.soundAddress[i][0] = address;
                            GlobalData.soundAddress[i][1] = (((is.read() & 0xFF) << 8) + (is.read() & 0xFF));

                            address += GlobalData.soundAddress[i][1];
                        }
                        GlobalData.soundData = new GmodeSoundData[GlobalData.soundSize];

                        for (int i = 0; i < GlobalData.soundSize; i++) {
                            byte[] temp = new byte[GlobalData.soundAddress[i][1]];

                            is.read(temp);

                            // A sound that GmodeSoundData rejects leaves its slot null while the
                            // rest still load. A failure in the table itself ends this half of the
                            // step without stopping the string table below.
                            try {
                                GlobalData.soundData[i] = new GmodeSoundData(temp);
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {

                    }
                    // The stream is closed outside the try, so it is released whether or not
                    // parsing failed; the string table below reuses the same variable.
                    StreamCloser.close(is);
                    try {
                        // The string table has a 2-byte count, then a 1-byte length per string, so
                        // no string can be longer than 255 bytes. Each string is decoded with the
                        // platform default charset.
                        byte[] soundData = FileIO.ResourceRead(this.tempAddress[3][0], this.tempAddress[3][1], "string2.dat");
                        is = new ByteArrayInputStream(soundData);

                        number = ((is.read() & 0xFF) << 8) + (is.read() & 0xFF);

                        int[][] stringAddress = new int[number][2];

                        address = this.tempAddress[1][0] + 2 + number * 2;
                        for (int i = 0; i < number; i++) {
                            stringAddress[i][0] = address;
                            stringAddress[i][1] = (is.read() & 0xFF);

                            address += stringAddress[i][1];
                        }

                        GlobalData.str = new String[number];
                        for (int b = 0; b < number; b++) {
                            byte[] temp = new byte[stringAddress[b][1]];

                            is.read(temp);

                            GlobalData.str[b] = new String(temp);
                        }
                    } catch (Exception e) {

                    }
                    StreamCloser.close(is);

                    // Both halves of step 1 swallow their own errors, so this step always advances
                    // even if sounds or strings are missing.
                    this.loadCounter += 1;
                    this.animeCounter = 40;
                } else if (this.loadCounter == 2) {
                    // Step 2 reads the puzzle definitions: a 2-byte count and a 2-byte length per
                    // puzzle, then the records. Each record is a type byte, a 12-byte title, a
                    // country byte, a genre byte, then the colour and mask bit planes.
                    byte[] quizData = FileIO.ResourceRead(this.tempAddress[4][0], this.tempAddress[4][1], "mondai_2.dat");
                    is = new ByteArrayInputStream(quizData);

                    int b_data = 0;
                    int b_index = -1;

                    number = (((is.read() & 0xFF) << 8) + (is.read() & 0xFF));

                    GlobalData.puzzleDataAddress = new int[number][2];

                    address = this.tempAddress[2][0] + 2 + number * 2;
                    for (int i = 0; i < number; i++) {
                        GlobalData.puzzleDataAddress[i][0] = address;
                        GlobalData.puzzleDataAddress[i][1] = (((is.read() & 0xFF) << 8) + (is.read() & 0xFF));

                        address += GlobalData.puzzleDataAddress[i][1];
                    }

                    GlobalData.puzzleNumber = number;
                    GlobalData.puzzleTitle = new String[number];
                    GlobalData.puzzleType = new int[number];
                    GlobalData.puzzleCountryId = new int[number];
                    GlobalData.puzzleGenre = new int[number];
                    GlobalData.puzzleData_c = new int[number][][];
                    GlobalData.puzzleData_m = new int[number][][];

                    // One 12-byte buffer is reused for every title, since each read fills it
                    // completely before it is turned into a String.
                    byte[] b = new byte[12];
                    for (int i = 0; i < number; i++) {
                        int size = 0;

                        GlobalData.puzzleType[i] = is.read();

                        is.read(b);
                        // The title field is always 12 bytes long. The text stops at the first
                        // zero character, and a title with no zero keeps all 12 bytes.
                        String temp = new String(b);
                        int s_index = temp.indexOf(0);
                        if (s_index < 0) {
                            GlobalData.puzzleTitle[i] = temp;
                        } else {
                            GlobalData.puzzleTitle[i] = temp.substring(0, s_index);
                        }

                        GlobalData.puzzleCountryId[i] = ((is.read() & 0xFF));
                        GlobalData.puzzleGenre[i] = ((is.read() & 0xFF));

                        // Type 0 gives a 10 by 10 grid, type 1 a 15 by 15 grid, and any other type
                        // a 20 by 20 grid.
                        if (GlobalData.puzzleType[i] == 0) {
                            size = 10;
                        } else if (GlobalData.puzzleType[i] == 1) {
                            size = 15;
                        } else {
                            size = 20;
                        }

                        GlobalData.puzzleData_c[i] = new int[size][size];
                        GlobalData.puzzleData_m[i] = new int[size][size];

                        // each colour cell is packed as 5 bits, most significant bit first
                        b_data = 0;
                        // Resetting b_index to -1 drops any bits left in the last byte, so each
                        // plane starts on a byte boundary. For a 10 by 10 grid the colour plane
                        // takes 100 × 5 = 500 bits, read as 63 bytes with the last 4 bits unused.
                        b_index = -1;
                        for (int j = 0; j < size; j++) {
                            for (int k = 0; k < size; k++) {
                                GlobalData.puzzleData_c[i][j][k] = 0;
                                for (int n = 0; n < 5; n++) {
                                    if (b_index < 0) {
                                        b_index = 7;
                                        b_data = is.read();
                                    }
                                    // Shifting before adding builds the value most significant bit
                                    // first: the bits 1, 0, 1, 1, 0 give 22.
                                    GlobalData.puzzleData_c[i][j][k] = GlobalData.puzzleData_c[i][j][k] << 1;

                                    GlobalData.puzzleData_c[i][j][k] += (b_data >> b_index) & 1;

                                    b_index--;
                                }
                            }
                        }
                        // each mask cell is packed as 1 bit
                        b_index = -1;
                        // The mask plane follows directly at 1 bit per cell, so a 15 by 15 grid
                        // reads 225 bits from 29 bytes.
                        for (int j = 0; j < size; j++) {
                            for (int k = 0; k < size; k++) {
                                GlobalData.puzzleData_m[i][j][k] = 0;
                                if (b_index < 0) {
                                    b_index = 7;
                                    b_data = is.read();
                                }
                                GlobalData.puzzleData_m[i][j][k] += (b_data >> b_index) & 1;

                                b_index--;
                            }
                        }
                    }

                    StreamCloser.close(is);

                    this.loadCounter += 1;
                    this.animeCounter = 60;
                } else if (this.loadCounter == 3) {
                    // Step 3 builds the per-country puzzle lists in two passes, one to size each
                    // array and one to fill it, both in puzzle order. puzzleCountryId is 1-based,
                    // so country index i collects the puzzles whose id is i + 1, and id 0 matches
                    // no country.
                    for (int i = 0; i < this.countryData.length; i++) {
                        int count = 0;
                        for (int j = 0; j < GlobalData.puzzleCountryId.length; j++) {
                            if (i == GlobalData.puzzleCountryId[j] - 1) {
                                count++;
                            }
                        }
                        this.countryData[i] = new int[count];

                        count = 0;
                        for (int j = 0; j < GlobalData.puzzleCountryId.length; j++) {
                            if (i == GlobalData.puzzleCountryId[j] - 1) {
                                this.countryData[i][count] = j;

                                count++;
                            }
                        }
                    }
                    // Sorts the puzzles into six ranking buckets by map cell level, with levels
                    // 1–6 going to buckets 0–5. The count pass and the fill pass walk the cells in
                    // the same order, so each bucket fills exactly to its counted size. A levelled
                    // cell must have a nonzero worldMapIndex, and a country found in several
                    // levelled cells adds its puzzles once per cell.
                    int[] count = new int[6];
                    for (int i = 0; i < this.countryLevel.length; i++) {
                        for (int j = 0; j < this.countryLevel[i].length; j++) {
                            if (this.countryLevel[i][j] > 0) {
                                count[(this.countryLevel[i][j] - 1)] += this.countryData[(this.worldMapIndex[i][j] - 1)].length;
                            }
                        }
                    }

                    GlobalData.rankingQuizId = new int[6][];
                    int[] rankingQuizIndex = new int[6];

                    for (int i = 0; i < 6; i++) {
                        GlobalData.rankingQuizId[i] = new int[count[i]];

                        rankingQuizIndex[i] = 0;
                    }
                    for (int i = 0; i < this.countryLevel.length; i++) {
                        for (int j = 0; j < this.countryLevel[i].length; j++) {
                            if (this.countryLevel[i][j] > 0) {
                                for (int k = 0; k < this.countryData[(this.worldMapIndex[i][j] - 1)].length; k++) {
                                    int level = this.countryLevel[i][j] - 1;

                                    GlobalData.rankingQuizId[level][rankingQuizIndex[level]] = this.countryData[(this.worldMapIndex[i][j] - 1)][k];

                                    rankingQuizIndex[level] += 1;
                                }
                            }
                        }
                    }

                    this.loadCounter += 1;
                    this.animeCounter = 80;
                } else if (this.loadCounter == 4) {
                    is = new DataInputStream(StreamFactory.createConnector(
                            "resource:///pck_res_0.bin"
                    ).openInputStream());

                    // Step 4 reads animation data straight from the packed resource. A fresh
                    // stream is skipped to entry 5, which holds a 2-byte count and 2-byte lengths
                    // followed by group blobs that are copied whole into edge2GroupData.
                    is.skip(this.tempAddress[5][0]);

                    number = ((is.read() & 0xFF) << 8) + (is.read() & 0xFF);
                    GlobalData.edge2GroupAddress = new int[number][2];

                    address = this.tempAddress[3][0] + 2 + number * 2;
                    for (int i = 0; i < number; i++) {
                        GlobalData.edge2GroupAddress[i][0] = address;
                        GlobalData.edge2GroupAddress[i][1] = (((is.read() & 0xFF) << 8) + (is.read() & 0xFF));

                        address += GlobalData.edge2GroupAddress[i][1];
                    }

                    GlobalData.edge2GroupData = new byte[number][];
                    for (int i = 0; i < number; i++) {
                        GlobalData.edge2GroupData[i] = new byte[GlobalData.edge2GroupAddress[i][1]];

                        is.read(GlobalData.edge2GroupData[i]);
                    }
                    StreamCloser.close(is);

                    is = new DataInputStream(StreamFactory.createConnector(
                            "resource:///pck_res_0.bin"
                    ).openInputStream());

                    // Entry 6 has the same layout and holds the sequence blobs; a second fresh
                    // stream is opened because the first has already been read past it.
                    is.skip(this.tempAddress[6][0]);

                    number = ((is.read() & 0xFF) << 8) + (is.read() & 0xFF);
                    GlobalData.edge2SequenceAddress = new int[number][2];

                    address = this.tempAddress[4][0] + 2 + number * 2;
                    for (int i = 0; i < number; i++) {
                        GlobalData.edge2SequenceAddress[i][0] = address;
                        GlobalData.edge2SequenceAddress[i][1] = (((is.read() & 0xFF) << 8) + (is.read() & 0xFF));

                        address += GlobalData.edge2SequenceAddress[i][1];
                    }

                    GlobalData.edge2SequenceData = new byte[number][];
                    for (int i = 0; i < number; i++) {
                        GlobalData.edge2SequenceData[i] = new byte[GlobalData.edge2SequenceAddress[i][1]];

                        is.read(GlobalData.edge2SequenceData[i]);
                    }
                    StreamCloser.close(is);

                    // Each AnimeData pairs one group blob with one sequence blob. Both gomu
                    // entries use sequence 1, with groups 3 and 4; the three puchi entries use
                    // sequence 0, with groups 0–2. So these tables need at least five groups and
                    // two sequences.
                    GlobalData.gomuAnimeData[0] = new AnimeData();

                    GlobalData.gomuAnimeData[0].groupAnalysis(GlobalData.edge2GroupData[3], 0, GlobalData.edge2GroupData[3].length);

                    GlobalData.gomuAnimeData[0].sequenceAnalysis(GlobalData.edge2SequenceData[1], 0, GlobalData.edge2SequenceData[1].length);

                    GlobalData.gomuAnimeData[1] = new AnimeData();

                    GlobalData.gomuAnimeData[1].groupAnalysis(GlobalData.edge2GroupData[4], 0, GlobalData.edge2GroupData[4].length);

                    GlobalData.gomuAnimeData[1].sequenceAnalysis(GlobalData.edge2SequenceData[1], 0, GlobalData.edge2SequenceData[1].length);

                    GlobalData.puchiAnimeData[0] = new AnimeData();

                    GlobalData.puchiAnimeData[0].groupAnalysis(GlobalData.edge2GroupData[0], 0, GlobalData.edge2GroupData[0].length);

                    GlobalData.puchiAnimeData[0].sequenceAnalysis(GlobalData.edge2SequenceData[0], 0, GlobalData.edge2SequenceData[0].length);

                    GlobalData.puchiAnimeData[1] = new AnimeData();

                    GlobalData.puchiAnimeData[1].groupAnalysis(GlobalData.edge2GroupData[1], 0, GlobalData.edge2GroupData[1].length);

                    GlobalData.puchiAnimeData[1].sequenceAnalysis(GlobalData.edge2SequenceData[0], 0, GlobalData.edge2SequenceData[0].length);

                    GlobalData.puchiAnimeData[2] = new AnimeData();

                    GlobalData.puchiAnimeData[2].groupAnalysis(GlobalData.edge2GroupData[2], 0, GlobalData.edge2GroupData[2].length);

                    GlobalData.puchiAnimeData[2].sequenceAnalysis(GlobalData.edge2SequenceData[0], 0, GlobalData.edge2SequenceData[0].length);

                    // Collection images: slot 0 is file 54 as it is, and slot i is file 54's bytes
                    // with file 94 + i - 1 written over them from byte 6, as in step 0. For
                    // example, slot 3 overlays file 96. A fresh copy of the base is made for every
                    // slot so no overlay carries into the next.
                    byte[] b = FileIO.ResourceRead(ImageFile.imageFileName[PUTI_L_IMAGE]);
                    byte[] b2;
                    byte[] b3;
                    GlobalData.image_collectionPuchi[0] = FileIO.createImage(b);

                    for (int i = 1; i < GlobalData.image_collectionPuchi.length; i++) {
                        b2 = new byte[b.length];
                        System.arraycopy(b, 0, b2, 0, b.length);

                        b3 = FileIO.ResourceRead(ImageFile.imageFileName[(PUTHI_00_PA + i - 1)]);

                        System.arraycopy(b3, 0, b2, 6, b3.length);

                        GlobalData.image_collectionPuchi[i] = FileIO.createImage(b2);

                    }

                    // hf2 is reset with the hina image at (6, 250) in its state 0, and pf2 is
                    // reset with init(3, 0), now that their images are loaded.
                    GlobalData.hf2.init();
                    GlobalData.hf2.setImage(GlobalData.image_hina);
                    GlobalData.hf2.setXY(6, 250);
                    GlobalData.hf2.setState(HinaFactor.STATE_NORMAL);

                    GlobalData.pf2.init(PuchiFactor.PUCHI_TYPE_COLLECTION_BLUE, 0);

                    GlobalData.loadImageBgPart(0);
                    GlobalData.load();

                    // puchiSound 0 selects sound id 0 at start, and any other value n selects n -
                    // 1, so 3 gives 2. State 38 later replaces a 0 setting with the current puzzle
                    // type.
                    if (GlobalData.puchiSound == 0) {
                        GlobalData.puchiSoundId = 0;
                    } else {
                        GlobalData.puchiSoundId = (GlobalData.puchiSound - 1);
                    }

                    this.animeCounter = 100;

                    // While gameFirstFlag_2 is still 0 loading ends in state 1, which sets it;
                    // otherwise it goes straight to the title in state 2. Because the blocks below
                    // read the state again, the first frame of that state runs in this same call.
                    if (GlobalData.gameFirstFlag_2 != 0)
                        GlobalData.setState(2);
                    else {
                        GlobalData.setState(1);
                    }
                }
            }

            // State 1: key 20 advances select. The press made while select is 1 sets
            // gameFirstFlag_2, saves it and moves on to the title, so two presses are needed to
            // leave.
            if (GlobalData.state == 1) {
                if (key == KeyCode.KEY_FIRE) {
                    if (this.select == 1) {
                        GlobalData.gameFirstFlag_2 = 1;
                        GlobalData.save_1();

                        GlobalData.setState(2);
                    } else {
                        this.select += 1;
                    }
                } else if (((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_DOWN)) &&
                        (this.select == 2)) {
                    this.dialogMenu = (1 - this.dialogMenu);
                }
            } else if ((2 <= GlobalData.state) && (GlobalData.state <= 4)) {
                // States 2–4 share the title animation, which is stepped every frame before the
                // state's own keys are read.
                for (number = 0; number < this.title_x.length; number++) {
                    this.title_x[number] += this.title_xv[number];
                    this.title_xv[number] += this.title_xa[number];

                    this.title_y[number] += this.title_yv[number];
                    this.title_yv[number] += this.title_ya[number];
                }

                // Piece 0 drops in at titleCounter 9 from y -75 with velocity 30 and gravity 5.
                // The step above has already run this frame, so it first moves on the next frame,
                // passing y -45, -10 and then 30.
                if (this.titleCounter == 9) {
                    this.title_y[0] = -75;
                    this.title_yv[0] = 30;
                    this.title_ya[0] = 5;
                }

                // Each time piece 0 goes past y 0 it rebounds at a third of its speed, twice; the
                // third time it stops where it is. In the trace above it passes 0 at y 30 moving
                // at 45 and rebounds at -15. Integer division truncates toward zero, so a speed of
                // 5 rebounds at -1.
                if (this.title_y[0] > 0) {
                    if (this.title_flag[0] < 2) {
                        this.title_yv[0] = (-this.title_yv[0] / 3);

                        this.title_flag[0] += 1;
                    } else {
                        this.title_yv[0] = 0;
                        this.title_ya[0] = 0;
                    }
                }

                // At titleCounter 3 pieces 1 and 3 start towards each other, piece 1 at +38 and
                // piece 3 at -38 just below.
                if (this.titleCounter == 3) {
                    this.title_xv[1] = 38;
                }

                // Pieces 1 and 3 collide once x[3] - x[1] falls below 57. Then piece 1 flies left
                // and piece 3 flies right, both rising at -11 with gravity 7, and piece 2 pops up
                // from y 0 at -10 with gravity 5.
                if (this.title_flag[1] == 0) {
                    if (this.title_x[3] - 1 < this.title_x[1] + 55 + 1) {
                        this.title_xv[1] = -10;
                        this.title_yv[1] = -11;
                        this.title_ya[1] = 7;
                        this.title_flag[1] = 1;

                        this.title_y[2] = 0;
                        this.title_yv[2] = -10;
                        this.title_ya[2] = 5;
                        this.title_flag[2] = 1;

                        this.title_xv[3] = 10;
                        this.title_yv[3] = -11;
                        this.title_ya[3] = 7;
                        this.title_flag[3] = 1;
                    }
                } else if (this.title_flag[1] == 1) {
                    // A flying piece lands when it is falling and at or below y 0; it then snaps
                    // to 0 and stops. Piece 1 passes y -11, -15, -12, -2 and 15, so it lands on
                    // the fifth frame.
                    if ((this.title_yv[1] > 0) &&
                            (this.title_y[1] >= 0)) {
                        this.title_y[1] = 0;
                        this.title_xv[1] = 0;
                        this.title_yv[1] = 0;
                        this.title_ya[1] = 0;

                        this.title_flag[1] += 1;
                    }
                } else if ((this.title_flag[2] != 0) &&
                        (this.title_flag[2] == 1) &&
                        (this.title_yv[2] > 0) &&
                        (this.title_y[2] >= 0)) {
                    // Piece 2's landing sits in the same else-if chain, so it is only checked once
                    // piece 1 has landed with title_flag[1] at 2. Until then piece 2 can fall
                    // below 0, and it is snapped back to 0 when the check runs.
                    this.title_y[2] = 0;
                    this.title_xv[2] = 0;
                    this.title_yv[2] = 0;
                    this.title_ya[2] = 0;

                    this.title_flag[2] += 1;
                }

                // On the frame of titleCounter 3 piece 3 gets its starting speed, and its landing
                // check is skipped for that frame only.
                if (this.titleCounter == 3) {
                    this.title_xv[3] = -38;
                } else if ((this.title_flag[3] != 0) &&
                        (this.title_flag[3] == 1) &&
                        (this.title_yv[3] > 0) &&
                        (this.title_y[3] >= 0)) {
                    this.title_y[3] = 0;
                    this.title_xv[3] = 0;
                    this.title_yv[3] = 0;
                    this.title_ya[3] = 0;

                    this.title_flag[3] += 1;
                }

                // Piece 4 drops from titleCounter 12 with velocity 30 and gravity 5 onto a floor
                // at y 24. The first time it falls past 24 it bounces back at a fifth of its
                // speed, so 35 gives -7; the second time it stops at 24.
                if (this.titleCounter == 12) {
                    this.title_yv[4] = 30;
                    this.title_ya[4] = 5;
                }

                if ((this.title_yv[4] > 0) &&
                        (24 < this.title_y[4]))
                    if (this.title_flag[4] < 1) {
                        this.title_y[4] = 24;
                        this.title_yv[4] = (-this.title_yv[4] / 5);

                        this.title_flag[4] += 1;
                    } else {
                        this.title_y[4] = 24;
                        this.title_yv[4] = 0;
                        this.title_ya[4] = 0;
                    }

                // The gomu sprite moves like the pieces, position first and then velocity. At
                // titleCounter 3 it is launched downward at 80 with gravity 5 onto a floor at 154.
                this.gomu_y += this.gomu_yv;
                this.gomu_yv += this.gomu_ya;

                if (this.titleCounter == 3) {
                    this.gomu_yv = 80;
                    this.gomu_ya = 5;
                }

                // At the floor the sprite is clamped to 154. The first bounce keeps a sixth of the
                // speed and later bounces keep two thirds. Starting from 0 it would reach 80, then
                // 165, clamp, and rebound at -85 / 6 = -14.
                if (154 <= this.gomu_y) {
                    this.gomu_y = 154;

                    if (this.gomu_y_flag == 0) {
                        this.gomu_yv = (-this.gomu_yv / 6);
                        this.gomu_y_flag = 1;
                    } else {
                        this.gomu_yv = (-this.gomu_yv * 2 / 3);
                    }

                }

                // Starting from the field's initial 0, a single step of 25 takes hina_x past 14,
                // after which it stops.
                if ((this.hina_x < 14) &&
                        (3 <= this.titleCounter)) {
                    this.hina_x += 25;
                }

                // Voice 51 plays once, on the frame titleCounter is 8.
                if (this.titleCounter == 8) {
                    GlobalData.playVoice(SoundConfig.PCM_TITLE_CALL_1);
                }

                // Capping the counter at 100 stops the exact-value triggers above from firing a
                // second time.
                if (this.titleCounter < 100) {
                    this.titleCounter += 1;
                }

                GlobalData.lm2.mainProcess(key, ks);

                // State 2 ignores keys until titleCounter reaches 9. Key 21 opens the exit dialog
                // in state 3. Any other key goes to the continue prompt in state 4 when
                // continueFlag is set, or to the main menu in state 5.
                if (GlobalData.state == 2) {
                    // The soft keys and BGM 11 are set again on every frame of state 2.
                    GlobalData.setSoftKey(GlobalData.SOFT_KEY_END, GlobalData.SOFT_KEY_NULL);

                    GlobalData.playBgm(SoundConfig.BGM_TITLE);

                    if (9 <= this.titleCounter) {
                        if (key == KeyCode.KEY_SOFT1) {
                            GlobalData.playSe(SoundConfig.SE_DECIDE);

                            GlobalData.setState(3);
                        } else if (key != KeyCode.KEY_NONE) {
                            GlobalData.playSe(SoundConfig.SE_DECIDE);

                            if (GlobalData.continueFlag != 0)
                                GlobalData.setState(4);
                            else
                                GlobalData.setState(5);
                        }
                    }
                } else if (GlobalData.state == 3) {
                    // State 3: key 21 returns to the title. Key 20 or 22 with dialogMenu 0 stops
                    // all sound and exits the application; with dialogMenu 1 it returns to the
                    // title.
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.setState(2);

                        GlobalData.playSe(SoundConfig.SE_CANCEL);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);
                        if (this.dialogMenu == 0) {
                            GlobalData.stopSound();
                            GlobalData.main.getOwnerApplication().exit();
                        } else {
                            GlobalData.setState(2);
                        }
                    } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_DOWN)) {
                        this.dialogMenu = (1 - this.dialogMenu);

                        GlobalData.playSe(SoundConfig.SE_SELECT);
                    }
                } else if (GlobalData.state == 4) {
                    // State 4 only reacts to key 20. continueFlag is cleared and saved before
                    // loadContinue runs, so the saved continue can be used once. setWorldMapData
                    // then runs on the loaded data before state 65539 is entered.
                    if (key == KeyCode.KEY_FIRE) {
                        for (number = 0; number < this.title_pf.length; number++) {
                            if (this.title_pf[number] != null) {
                                this.title_pf[number].setDelete();
                                this.title_pf[number] = null;
                            }
                        }

                        GlobalData.playSe(SoundConfig.SE_DECIDE);
                        GlobalData.continueFlag = 0;

                        GlobalData.save_1();

                        GlobalData.loadContinue(0);

                        setWorldMapData();

                        GlobalData.setState(GameSubScreen.STATE_GAME_INIT_3);
                    }

                }

            } else if (GlobalData.state == 5) {
                // State 5: key 21 backs out to the title. Key 20 or 22 acts only when no slide is
                // running. Rows 0, 2 and 3 go to states 12, 36 and 40, and row 4 picks state 32 or
                // one of states 6–11 from menuSelect2.
                if (key == KeyCode.KEY_SOFT1) {
                    GlobalData.playSe(SoundConfig.SE_CANCEL);

                    GlobalData.setState(2);
                } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                    if (this.menu2_disX == 0) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);

                        if (this.menuSelect == 0)
                            GlobalData.setState(12);
                        else if (this.menuSelect == 1) {
                        } else if (this.menuSelect == 2)
                            GlobalData.setState(36);
                        else if (this.menuSelect == 3)
                            GlobalData.setState(40);
                        else if (this.menuSelect == 4) {
                            if (this.menuSelect2 == 0)
                                GlobalData.setState(32);
                            else if (this.menuSelect2 == 1)
                                GlobalData.setState(6);
                            else if (this.menuSelect2 == 2)
                                GlobalData.setState(7);
                            else if (this.menuSelect2 == 3)
                                GlobalData.setState(8);
                            else if (this.menuSelect2 == 4)
                                GlobalData.setState(9);
                            else if (this.menuSelect2 == 5)
                                GlobalData.setState(10);
                            else if (this.menuSelect2 == 6)
                                GlobalData.setState(11);
                        }
                    }
                } else if (key == KeyCode.KEY_UP) {
                    GlobalData.playSe(SoundConfig.SE_SELECT);

                    // Moving up wraps from 0 to 4 and steps over row 1, so 2 goes to 0.
                    this.menuSelect -= 1;
                    if (this.menuSelect < 0) {
                        this.menuSelect = 4;
                    } else if (this.menuSelect == 1) {
                        this.menuSelect = 0;
                    }

                    setMenuMessage();
                } else if (key == KeyCode.KEY_DOWN) {
                    GlobalData.playSe(SoundConfig.SE_SELECT);

                    // Moving down wraps from 4 to 0 and steps over row 1, so 0 goes to 2.
                    this.menuSelect += 1;
                    if (4 < this.menuSelect) {
                        this.menuSelect = 0;
                    } else if (this.menuSelect == 1) {
                        this.menuSelect = 2;
                    }

                    setMenuMessage();
                } else if (key == KeyCode.KEY_LEFT) {
                    // Key 16 on row 4 moves the sub row one column left. When idle it starts a
                    // slide at -52; during a rightward slide it moves again and subtracts 52. A
                    // press during a leftward slide changes nothing but still refreshes the
                    // message. Example: at +26 a press picks the previous column and leaves -26.
                    if (this.menuSelect == 4) {
                        if (this.menu2_disX == 0) {
                            GlobalData.playSe(SoundConfig.SE_SELECT);

                            this.menuSelect2 -= 1;
                            if (this.menuSelect2 < 0) {
                                this.menuSelect2 = (this.menu2Pos.length - 1);
                            }
                            this.menu2_disX = -52;
                        } else if (this.menu2_disX > 0) {
                            GlobalData.playSe(SoundConfig.SE_SELECT);

                            this.menuSelect2 -= 1;
                            if (this.menuSelect2 < 0) {
                                this.menuSelect2 = (this.menu2Pos.length - 1);
                            }
                            this.menu2_disX -= 52;
                        }

                        setMenuMessage();
                    }
                } else if ((key == KeyCode.KEY_RIGHT) && (this.menuSelect == 4)) {
                    // Key 18 mirrors key 16. When idle it starts the slide at +52, and during a
                    // leftward slide it adds 52.
                    if (this.menu2_disX == 0) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        this.menuSelect2 += 1;
                        if (this.menu2Pos.length - 1 < this.menuSelect2) {
                            this.menuSelect2 = 0;
                        }

                        this.menu2_disX = 52;
                    } else if (this.menu2_disX < 0) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        this.menuSelect2 += 1;
                        if (this.menu2Pos.length - 1 < this.menuSelect2) {
                            this.menuSelect2 = 0;
                        }

                        this.menu2_disX += 52;
                    }

                    setMenuMessage();
                }

                // The slide decays by 13 per frame. Every offset it can hold is a multiple of 13,
                // so every slide ends exactly at 0.
                if (this.menu2_disX > 0)
                    this.menu2_disX -= 13;
                else if (this.menu2_disX < 0) {
                    this.menu2_disX += 13;
                }

                // hf2 gets the real key on the menu and settings pages, but -1 on the map states.
                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 6) {
                // State 6: volume runs 0–5 with no wrap. Keys 17 and 18 raise it, keys 19 and 16
                // lower it, and vol applies each change at once. Keys 20, 22 and 21 all return to
                // the menu.
                if (key == KeyCode.KEY_SOFT1) {
                    GlobalData.playSe(SoundConfig.SE_CANCEL);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                    GlobalData.playSe(SoundConfig.SE_DECIDE);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_RIGHT)) {
                    if (GlobalData.soundVol < 5) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        GlobalData.soundVol += 1;
                        GlobalData.vol(GlobalData.soundVol);
                    }
                } else if (((key == KeyCode.KEY_DOWN) || (key == KeyCode.KEY_LEFT)) &&
                        (GlobalData.soundVol > 0)) {
                    GlobalData.playSe(SoundConfig.SE_SELECT);

                    GlobalData.soundVol -= 1;
                    GlobalData.vol(GlobalData.soundVol);
                }

                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 7) {
                if (key == KeyCode.KEY_SOFT1) {
                    GlobalData.playSe(SoundConfig.SE_CANCEL);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                    GlobalData.playSe(SoundConfig.SE_DECIDE);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_DOWN) || (key == KeyCode.KEY_LEFT)) {
                    // State 7: gomuSpeed cycles through 0–3 in both directions, so 0 - 1 wraps to
                    // 3 and 3 + 1 wraps to 0.
                    GlobalData.playSe(SoundConfig.SE_SELECT);

                    GlobalData.gomuSpeed -= 1;
                    if (GlobalData.gomuSpeed < 0) {
                        GlobalData.gomuSpeed = 3;
                    }

                } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_RIGHT)) {
                    GlobalData.playSe(SoundConfig.SE_SELECT);

                    GlobalData.gomuSpeed += 1;
                    if (3 < GlobalData.gomuSpeed) {
                        GlobalData.gomuSpeed = 0;
                    }

                }

                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 8) {
                // States 8–10 each flip one setting with 1 - x on any of keys 16–19, which keeps
                // the value 0 or 1 as long as it starts as 0 or 1.
                if (key == KeyCode.KEY_SOFT1) {
                    GlobalData.playSe(SoundConfig.SE_CANCEL);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                    GlobalData.playSe(SoundConfig.SE_DECIDE);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_DOWN) || (key == KeyCode.KEY_UP) || (key == KeyCode.KEY_LEFT) || (key == KeyCode.KEY_RIGHT)) {
                    GlobalData.playSe(SoundConfig.SE_SELECT);

                    GlobalData.autoPuchi = (1 - GlobalData.autoPuchi);
                }

                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 9) {
                if (key == KeyCode.KEY_SOFT1) {
                    GlobalData.playSe(SoundConfig.SE_CANCEL);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                    GlobalData.playSe(SoundConfig.SE_DECIDE);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_DOWN) || (key == KeyCode.KEY_UP) || (key == KeyCode.KEY_LEFT) || (key == KeyCode.KEY_RIGHT)) {
                    GlobalData.playSe(SoundConfig.SE_SELECT);

                    GlobalData.gomuLoopFlag = (1 - GlobalData.gomuLoopFlag);
                }

                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 10) {
                if (key == KeyCode.KEY_SOFT1) {
                    GlobalData.playSe(SoundConfig.SE_CANCEL);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                    GlobalData.playSe(SoundConfig.SE_DECIDE);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_DOWN) || (key == KeyCode.KEY_UP) || (key == KeyCode.KEY_LEFT) || (key == KeyCode.KEY_RIGHT)) {
                    GlobalData.playSe(SoundConfig.SE_SELECT);

                    GlobalData.puchiPosFlag = (1 - GlobalData.puchiPosFlag);
                }

                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 11) {
                if (key == KeyCode.KEY_SOFT1) {
                    GlobalData.playSe(SoundConfig.SE_CANCEL);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                    GlobalData.playSe(SoundConfig.SE_DECIDE);

                    // State 11: with dialogMenu 0 the save data is reset and fully written, and
                    // the map cursor returns to (8, 4). With dialogMenu 1 the screen goes back
                    // without changes.
                    if (this.dialogMenu == 0) {
                        GlobalData.initSaveData();
                        GlobalData.save_All();

                        this.cursorX = 8;
                        this.cursorY = 4;

                        GlobalData.setState(5);
                    } else {
                        GlobalData.setState(5);
                    }
                } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_DOWN)) {
                    GlobalData.playSe(SoundConfig.SE_SELECT);

                    this.dialogMenu = (1 - this.dialogMenu);
                }

                GlobalData.hf2.mainProcess(key, ks);

                // ff[0] moves by one step on each axis, swapping between (20, 155) and (19, 154)
                // every 4 frames of animeCount.
                if (GlobalData.animeCount / 4 % 2 == 0)
                    GlobalData.ff[0].setXY(20, 155);
                else
                    GlobalData.ff[0].setXY(19, 154);
            } else if (GlobalData.state == 12) {
                // State 12: before gameFirstFlag is set only key 20 is read, and it sets the flag
                // and shows the map message. After that the screen waits while gf2 is in state 31,
                // then enters the map in state 13.
                if (GlobalData.gameFirstFlag == 0) {
                    if (key == KeyCode.KEY_FIRE) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);
                        GlobalData.gameFirstFlag = 1;
                        setWorldMessage();
                    }
                } else {
                    if (GlobalData.gf2.getState() == GomuFactor.STATE_MAP_FALL) {
                        GlobalData.gf2.mainProcess(-1, 0);
                    } else {
                        GlobalData.setState(13);
                    }
                }

                // animeCounter counts downward here. Java's % keeps the sign of the dividend, so
                // once the value passes -364 it wraps to a small negative number; -365 becomes -1.
                --this.animeCounter;
                if (this.animeCounter < -364) {
                    this.animeCounter %= 364;
                }
                GlobalData.hf2.mainProcess(-1, 0);
                GlobalData.lm.mainProcess(-1, 0);
            } else if (GlobalData.state == 13) {
                GlobalData.playBgm(SoundConfig.BGM_TITLE);
                if (key == KeyCode.KEY_SOFT1) {
                    GlobalData.playSe(SoundConfig.SE_CANCEL);

                    GlobalData.setState(5);
                } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                    if (GlobalData.gameFirstFlag == 0) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);
                        GlobalData.gameFirstFlag = 1;

                        setWorldMessage();
                    } else {
                        // Confirm opens the puzzle list of the country under the cursor if its
                        // open flag is 0 or more. The window shows min(5, puzzle count) rows, so a
                        // country with 3 puzzles shows 3 and one with 8 shows 5.
                        this.selectCountryId = (this.worldMapIndex[this.cursorY][this.cursorX] - 1);
                        if (this.countryOpenFlag[this.selectCountryId] >= 0) {
                            GlobalData.playSe(SoundConfig.SE_DECIDE);

                            this.select = 0;
                            this.drawIndex = 0;
                            if (this.countryData[this.selectCountryId].length < 5)
                                this.drawSize = this.countryData[this.selectCountryId].length;
                            else {
                                this.drawSize = 5;
                            }
                            GlobalData.setState(18);
                        }
                    }
                } else if (key == KeyCode.KEY_UP) {
                    if (GlobalData.gameFirstFlag == 1) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        // Moves up, wrapping to the last row, and keeps moving while worldMapIndex
                        // is 0, so empty cells are skipped. The loop only ends if the column has a
                        // nonzero cell, and every row must be long enough to hold cursorX.
                        for (number = 0; number == 0; number = this.worldMapIndex[this.cursorY][this.cursorX]) {
                            this.cursorY -= 1;
                            if (this.cursorY < 0) {
                                this.cursorY = (this.worldMapIndex.length - 1);
                            }

                        }

                        // The hina image follows the cursor: an unlocked country loads set
                        // worldMap - 1 and a locked one loads set 0. initMapHina and
                        // setWorldMessage then refresh after every move.
                        this.selectCountryId = (this.worldMapIndex[this.cursorY][this.cursorX] - 1);
                        if (this.countryOpenFlag[this.selectCountryId] >= 0)
                            GlobalData.loadImageHina(this.worldMap[this.cursorY][this.cursorX] - 1);
                        else {
                            GlobalData.loadImageHina(0);
                        }
                        initMapHina();

                        setWorldMessage();
                    }
                } else if (key == KeyCode.KEY_DOWN) {
                    if (GlobalData.gameFirstFlag == 1) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        // Down mirrors up, wrapping from the last row back to row 0.
                        for (number = 0; number == 0; number = this.worldMapIndex[this.cursorY][this.cursorX]) {
                            this.cursorY += 1;
                            if (this.worldMapIndex.length <= this.cursorY) {
                                this.cursorY = 0;
                            }

                        }

                        this.selectCountryId = (this.worldMapIndex[this.cursorY][this.cursorX] - 1);
                        if (this.countryOpenFlag[this.selectCountryId] >= 0)
                            GlobalData.loadImageHina(this.worldMap[this.cursorY][this.cursorX] - 1);
                        else {
                            GlobalData.loadImageHina(0);
                        }
                        initMapHina();

                        setWorldMessage();
                    }
                } else if (key == KeyCode.KEY_RIGHT) {
                    if (GlobalData.gameFirstFlag == 1) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        // Right wraps to column 0 and skips empty cells, so the row must contain a
                        // nonzero cell.
                        for (number = 0; number == 0; number = this.worldMapIndex[this.cursorY][this.cursorX]) {
                            this.cursorX += 1;
                            if (this.worldMapIndex[this.cursorY].length <= this.cursorX) {
                                this.cursorX = 0;
                            }

                        }

                        this.selectCountryId = (this.worldMapIndex[this.cursorY][this.cursorX] - 1);
                        if (this.countryOpenFlag[this.selectCountryId] >= 0)
                            GlobalData.loadImageHina(this.worldMap[this.cursorY][this.cursorX] - 1);
                        else {
                            GlobalData.loadImageHina(0);
                        }
                        initMapHina();

                        setWorldMessage();
                    }
                } else if ((key == KeyCode.KEY_LEFT) &&
                        (GlobalData.gameFirstFlag == 1)) {
                    GlobalData.playSe(SoundConfig.SE_SELECT);

                    // Left wraps to the last column of the current row.
                    for (number = 0; number == 0; number = this.worldMapIndex[this.cursorY][this.cursorX]) {
                        this.cursorX -= 1;
                        if (this.cursorX < 0) {
                            this.cursorX = (this.worldMapIndex[this.cursorY].length - 1);
                        }

                    }

                    this.selectCountryId = (this.worldMapIndex[this.cursorY][this.cursorX] - 1);
                    if (this.countryOpenFlag[this.selectCountryId] >= 0)
                        GlobalData.loadImageHina(this.worldMap[this.cursorY][this.cursorX] - 1);
                    else {
                        GlobalData.loadImageHina(0);
                    }
                    initMapHina();

                    setWorldMessage();
                }

                --this.animeCounter;
                if (this.animeCounter < -364) {
                    this.animeCounter %= 364;
                }
                // gf2 follows the cursor, placed 7 beyond the cell position returned by
                // getWorldMapX and getWorldMapY.
                GlobalData.gf2.setXY(getWorldMapX(this.cursorX) + 7, getWorldMapY(this.cursorY) + 7);
                GlobalData.hf2.mainProcess(-1, 0);
                GlobalData.gf2.mainProcess(-1, 0);
                GlobalData.lm.mainProcess(-1, 0);
            } else if (GlobalData.state == 14) {
                int freeSpace;
                boolean tempFlag;
                // State 14: gf2 drives the sequence. In gf2 state 4 the screen waits for the wait
                // time and then sets gf2 state 32. The clear bookkeeping runs when
                // gf2.animeCounter is 4. When gf2 reaches state 1 the next screen is picked and
                // all three saves are written.
                if (GlobalData.gf2.getState() == GomuFactor.STATE_NO_PLAY) {
                    if (getWaitTime()) {
                        GlobalData.gf2.setState(GomuFactor.STATE_MAP_PUCHI, null);
                    }
                } else if (GlobalData.gf2.animeCounter == 4) {
                    // freeSpace is raised to 2 or 3 below when a congratulations level applies.
                    freeSpace = -1;

                    this.result_collection_flag = 0;

                    // Each clear adds one to clearAll and to the country's open flag, so a flag of
                    // 1 after this line marks the country's first clear.
                    this.clearAll += 1;

                    this.countryOpenFlag[(this.worldMapIndex[this.cursorY][this.cursorX] - 1)] += 1;

                    setMedal(this.worldMapIndex[this.cursorY][this.cursorX] - 1);
                    // Country 49 is handled on its own. Its first clear unlocks every
                    // SECOND_OPEN_COUNTRY cell, lists them in newCountryId in table order, and
                    // always earns its collection item, so newCountryId must have room for every
                    // pair.
                    if (this.worldMapIndex[this.cursorY][this.cursorX] == 49) {
                        if (this.countryOpenFlag[(this.worldMapIndex[this.cursorY][this.cursorX] - 1)] == 1) {
                            for (number = 0; number < this.SECOND_OPEN_COUNTRY.length; number++) {
                                GlobalData.newCountryId[number] = this.worldMapIndex[this.SECOND_OPEN_COUNTRY[number][1]][this.SECOND_OPEN_COUNTRY[number][0]];

                                this.countryOpenFlag[(GlobalData.newCountryId[number] - 1)] = 0;
                            }
                            this.result_collection_flag = 1;
                        }
                        if (this.clearAll == GlobalData.PUZZLE_NO) {
                            freeSpace = 2;
                        }
                    } else {
                        // Any other country's first clear unlocks the locked neighbours above,
                        // below, left and right, writing each into newCountryId slot 0, 1, 2 or 3.
                        // Slots for neighbours not unlocked keep their old value. Cells off the
                        // grid or holding 0 are skipped.
                        if (this.countryOpenFlag[(this.worldMapIndex[this.cursorY][this.cursorX] - 1)] == 1) {
                            tempFlag = true;
                            if ((this.cursorY > 0) &&
                                    (this.worldMapIndex[(this.cursorY - 1)][this.cursorX] != 0) &&
                                    (this.countryOpenFlag[(this.worldMapIndex[(this.cursorY - 1)][this.cursorX] - 1)] < 0)) {
                                GlobalData.newCountryId[0] = this.worldMapIndex[(this.cursorY - 1)][this.cursorX];

                                this.countryOpenFlag[(this.worldMapIndex[(this.cursorY - 1)][this.cursorX] - 1)] = 0;
                                tempFlag = false;
                            }

                            if ((this.cursorY < this.worldMapIndex.length - 1) &&
                                    (this.worldMapIndex[(this.cursorY + 1)][this.cursorX] != 0) &&
                                    (this.countryOpenFlag[(this.worldMapIndex[(this.cursorY + 1)][this.cursorX] - 1)] < 0)) {
                                GlobalData.newCountryId[1] = this.worldMapIndex[(this.cursorY + 1)][this.cursorX];

                                this.countryOpenFlag[(this.worldMapIndex[(this.cursorY + 1)][this.cursorX] - 1)] = 0;
                                tempFlag = false;
                            }

                            if ((this.cursorX > 0) &&
                                    (this.worldMapIndex[this.cursorY][(this.cursorX - 1)] != 0) &&
                                    (this.countryOpenFlag[(this.worldMapIndex[this.cursorY][(this.cursorX - 1)] - 1)] < 0)) {
                                GlobalData.newCountryId[2] = this.worldMapIndex[this.cursorY][(this.cursorX - 1)];

                                this.countryOpenFlag[(this.worldMapIndex[this.cursorY][(this.cursorX - 1)] - 1)] = 0;
                                tempFlag = false;
                            }

                            if ((this.cursorX < this.worldMapIndex[0].length - 1) &&
                                    (this.worldMapIndex[this.cursorY][(this.cursorX + 1)] != 0) &&
                                    (this.countryOpenFlag[(this.worldMapIndex[this.cursorY][(this.cursorX + 1)] - 1)] < 0)) {
                                GlobalData.newCountryId[3] = this.worldMapIndex[this.cursorY][(this.cursorX + 1)];

                                this.countryOpenFlag[(this.worldMapIndex[this.cursorY][(this.cursorX + 1)] - 1)] = 0;
                                tempFlag = false;
                            }

                            // If no neighbour was unlocked and country index 69 is still locked,
                            // every country is scanned. When all indices except 68, 69, 70, 76, 77
                            // and 78 have a flag above 0, index 69 is unlocked and reported as
                            // country 70.
                            if ((tempFlag) && (this.countryOpenFlag[69] < 0)) {
                                tempFlag = true;
                                freeSpace = 1;
                                number = 0;
                                for (;;) {
                                    if (number >= this.countryOpenFlag.length) {
                                        if (tempFlag) {
                                            GlobalData.newCountryId[0] = 70;

                                            this.countryOpenFlag[69] = 0;
                                        }

                                        break;
                                    }
                                    if (this.countryOpenFlag[number] <= 0) {
                                        if ((number != 68) &&
                                                (number != 69) &&
                                                (number != 70) &&
                                                (number != 76) &&
                                                (number != 77) &&
                                                (number != 78)) {
                                            tempFlag = false;
                                        }

                                        freeSpace = -1;
                                    }

                                    number++;
                                }

                            }

                            // A collection item is earned when every cell sharing this cell's
                            // worldMap value belongs to a cleared country. The break only leaves
                            // the inner loop, but a single uncleared cell keeps tempFlag false.
                            tempFlag = true;
                            for (number = 0; number < this.worldMap.length; number++) {
                                for (int countryNum = 0; countryNum < this.worldMap[number].length; countryNum++) {
                                    if (this.worldMap[number][countryNum] == this.worldMap[this.cursorY][this.cursorX]) {
                                        if (this.countryOpenFlag[(this.worldMapIndex[number][countryNum] - 1)] > 0)
                                            continue;
                                        tempFlag = false;
                                        break;
                                    }
                                }
                            }

                            if (tempFlag)
                                this.result_collection_flag = 1;
                            else {
                                this.result_collection_flag = 0;
                            }
                        }
                        if (this.clearAll == GlobalData.PUZZLE_NO) {
                            freeSpace = 2;
                        }
                    }

                    // When clearAll is 468, freeSpace is 2; if every recordRank is also at least
                    // 4, it becomes 3.
                    if (this.clearAll == GlobalData.PUZZLE_NO) {
                        tempFlag = true;
                        for (number = 0; number < GlobalData.recordRank.length; number++) {
                            if (GlobalData.recordRank[number] < 4) {
                                tempFlag = false;
                                break;
                            }
                        }
                        if (tempFlag) {
                            freeSpace = 3;
                        }
                    }

                    // congratulationsFlag only rises here, so levels 2 and 3 are each granted
                    // once. A grant sets result_collection_flag to 2, which sends the next screen
                    // to state 17.
                    if (freeSpace > 0) {
                        if (freeSpace == 2) {
                            if (GlobalData.congratulationsFlag < 2) {
                                GlobalData.congratulationsFlag = 2;

                                this.result_collection_flag = 2;
                            }
                        } else if ((freeSpace == 3) &&
                                (GlobalData.congratulationsFlag < 3)) {
                            GlobalData.congratulationsFlag = 3;

                            this.result_collection_flag = 2;
                        }

                    }

                    // Collection indices for map groups start at 3, so worldMap value 5 sets
                    // collectionFlag[8]. newCollectionId records it for the next screen.
                    if (this.result_collection_flag == 1) {
                        GlobalData.collectionFlag[(3 + this.worldMap[this.cursorY][this.cursorX])] = 1;

                        GlobalData.newCollectionId = (3 + this.worldMap[this.cursorY][this.cursorX]);
                    }
                } else if (GlobalData.gf2.getState() == GomuFactor.STATE_STOP) {
                    // On leaving, gf2 goes to state 4 and result_collection_flag picks the next
                    // state: 2 goes to state 17, 1 to state 15, and anything else back to the map.
                    // The three save calls run after setState.
                    GlobalData.gf2.setState(GomuFactor.STATE_NO_PLAY, null);

                    if (this.result_collection_flag == 2) {
                        GlobalData.setState(17);
                    } else if (this.result_collection_flag == 1)
                        GlobalData.setState(15);
                    else {
                        GlobalData.setState(13);
                    }
                    GlobalData.save_1();
                    GlobalData.save_2(GlobalData.puzzleSelect);
                    GlobalData.save_3();
                }
                --this.animeCounter;
                if (this.animeCounter < -364) {
                    this.animeCounter %= 364;
                }
                GlobalData.hf2.mainProcess(-1, 0);
                GlobalData.gf2.mainProcess(key, ks);
                GlobalData.lm.mainProcess(key, ks);
            } else if ((GlobalData.state != 15) && (GlobalData.state != 16)) {
                // States 15 and 16 fall through to the final else. Every other state from 17 to 40
                // is dispatched here, and a state with no branch does nothing.
                if (GlobalData.state == 17) {
                    if (((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT1)) &&
                            (getWaitTime())) {
                        GlobalData.setState(13);
                    }

                    // ani_puchiDance must not be empty here, or the modulo throws and the frame
                    // ends in the catch.
                    if (GlobalData.animeCount % this.ani_puchiDance.length == 0) {
                        this.puchiDanceFlag = (!this.puchiDanceFlag);
                    }

                    // loadCounter serves as a frame count here. On the frame it reaches 5, message
                    // 7 starts (mesIndex 0 restarts the counter at the top of doProcess), sound
                    // effect 19 plays, and hf2 switches to anime 8 unless it already shows it.
                    // Counting stops at 10.
                    if (this.loadCounter < 10) {
                        this.loadCounter += 1;
                        if (this.loadCounter == 5) {
                            GlobalData.mesId = GlobalData.MES_CONGRATULATIONS;
                            GlobalData.mesIndex = 0;

                            GlobalData.playSe(SoundConfig.JIN_RANK_S);
                            if (GlobalData.hf2.getAnimeId() != HinaFactor.ANIME_ID_JOY_3) {
                                GlobalData.hf2.setAnimeId(HinaFactor.ANIME_ID_JOY_3, 0);
                            }
                        }

                    }

                    GlobalData.hf2.mainProcess(-1, 0);
                } else if (GlobalData.state == 18) {
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(13);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);

                        // Confirm stores the chosen puzzle, the cell's level, and worldMap - 1 as
                        // countryId, and sets gameMode 0. naviFlag_2 is set only while clearAll is
                        // 0. A puzzle with a record (recordRank 0 or more) asks first in state 20.
                        // Otherwise country index 48 with naviFlag[1] set goes through state 19,
                        // and the rest start at state 22.
                        GlobalData.puzzleSelect = this.countryData[this.selectCountryId][this.select];

                        GlobalData.countryLevel = this.countryLevel[this.cursorY][this.cursorX];

                        GlobalData.countryId = (this.worldMap[this.cursorY][this.cursorX] - 1);

                        GlobalData.gameMode = 0;
                        if (this.clearAll == 0)
                            GlobalData.naviFlag_2 = 1;
                        else {
                            GlobalData.naviFlag_2 = 0;
                        }
                        if (GlobalData.recordRank[GlobalData.puzzleSelect] >= 0)
                            GlobalData.setState(20);
                        else if ((this.selectCountryId == 48) && (GlobalData.naviFlag[1] != 0))
                            GlobalData.setState(19);
                        else {
                            GlobalData.setState(22);
                        }
                    } else if (key == KeyCode.KEY_UP) {
                        // Up scrolls the window when the cursor would reach its top row, while
                        // drawIndex can still go down; at the top of the list it only moves the
                        // cursor. Example with 8 puzzles and 5 rows: select 2 with drawIndex 1
                        // becomes select 1 with drawIndex 0.
                        if (this.select - 1 <= this.drawIndex) {
                            if (this.drawIndex > 0) {
                                this.drawIndex -= 1;
                                this.select -= 1;

                                GlobalData.playSe(SoundConfig.SE_SELECT);
                            } else if (this.select != 0) {
                                this.select -= 1;
                                GlobalData.playSe(SoundConfig.SE_SELECT);
                            }
                        } else {
                            this.select -= 1;
                            GlobalData.playSe(SoundConfig.SE_SELECT);
                        }

                        // The hint line names the genre of the selected puzzle. puzzleGenre is
                        // 1-based, so genre 1 reads str[81], which is placed in corner brackets
                        // after str[132].
                        GlobalData.tempMessage[1] = GlobalData.str[StringConfig.STRING_GENRE] + "「" + GlobalData.str[(StringConfig.STRING_GENRE_1 + GlobalData.puzzleGenre[this.countryData[this.selectCountryId][this.select]] - 1)] + "」";
                    } else if (key == KeyCode.KEY_DOWN) {
                        // Down scrolls once the cursor would reach the window's last row, while
                        // rows remain below it. Example with 8 puzzles and 5 rows: select 3 with
                        // drawIndex 0 becomes select 4 with drawIndex 1. Once drawIndex is 3 the
                        // window is at the end and the cursor moves on alone up to 7.
                        if (this.drawIndex + this.drawSize - 1 <= this.select + 1) {
                            if (this.drawIndex + this.drawSize < this.countryData[this.selectCountryId].length) {
                                this.drawIndex += 1;
                                this.select += 1;

                                GlobalData.playSe(SoundConfig.SE_SELECT);
                            } else if (this.select != this.countryData[this.selectCountryId].length - 1) {
                                this.select += 1;

                                GlobalData.playSe(SoundConfig.SE_SELECT);
                            }
                        } else {
                            this.select += 1;

                            GlobalData.playSe(SoundConfig.SE_SELECT);
                        }

                        GlobalData.tempMessage[1] = GlobalData.str[StringConfig.STRING_GENRE] + "「" + GlobalData.str[(StringConfig.STRING_GENRE_1 + GlobalData.puzzleGenre[this.countryData[this.selectCountryId][this.select]] - 1)] + "」";
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 19) {
                    // State 19: dialogMenu 0 clears every naviFlag before the puzzle starts.
                    // Either answer starts the puzzle through state 22, and key 21 goes back to
                    // the list.
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(18);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);
                        if (this.dialogMenu == 0) {
                            for (number = 0; number < GlobalData.naviFlag.length; number++) {
                                GlobalData.naviFlag[number] = 0;
                            }

                            GlobalData.setState(22);
                        } else {
                            GlobalData.setState(22);
                        }
                    } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_DOWN)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        this.dialogMenu = (1 - this.dialogMenu);
                    }
                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 20) {
                    // State 20: dialogMenu 0 starts the puzzle, going through state 19 for country
                    // index 48 with naviFlag[1] set. dialogMenu 1 goes to state 21, which returns
                    // to the list on key 20 or 21.
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.setState(18);

                        GlobalData.playSe(SoundConfig.SE_CANCEL);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);
                        if (this.dialogMenu == 0) {
                            if ((this.selectCountryId == 48) && (GlobalData.naviFlag[1] != 0))
                                GlobalData.setState(19);
                            else
                                GlobalData.setState(22);
                        } else {
                            GlobalData.setState(21);
                        }
                    } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_DOWN)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        this.dialogMenu = (1 - this.dialogMenu);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 21) {
                    if ((key == KeyCode.KEY_SOFT1) || (key == KeyCode.KEY_FIRE)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);

                        GlobalData.setState(18);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 22) {
                    // State 22: waipIndex drops by 10 per frame, clamped at 0. The frame it
                    // reaches 0 sets a 300 wait, and from the next frame the state waits for
                    // getWaitTime before entering state 65537. Example: 35 goes to 25, 15, 5 and
                    // then 0.
                    if (GlobalData.waipIndex == 0) {
                        if (getWaitTime())
                            GlobalData.setState(GameSubScreen.STATE_GAME_INIT_1);
                    } else {
                        GlobalData.waipIndex -= GlobalData.WAIP_SPEED;
                        if (GlobalData.waipIndex < 0) {
                            GlobalData.waipIndex = 0;
                        }

                        if (GlobalData.waipIndex == 0)
                            setWaitTime(300);
                    }
                } else if (GlobalData.state == 23) {
                    // State 23 is laid out like the main menu, but all five rows are reachable and
                    // it has its own sub row selection. It shares menu2_disX, so slides behave the
                    // same. Key 21 and row 0 both resume through state 65543, row 0 after a 500
                    // wait on gameSub. Rows 1–3 go to states 29, 30 and 37, and row 4 picks state
                    // 33 or one of states 24–28.
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(GameSubScreen.STATE_GAME_MAIN);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        if (this.menu2_disX == 0) {
                            GlobalData.playSe(SoundConfig.SE_DECIDE);
                            if (this.pauseSelect == 0) {
                                GlobalData.gameSub.setWaitTime(500);

                                GlobalData.setState(GameSubScreen.STATE_GAME_MAIN);
                            } else if (this.pauseSelect == 1)
                                GlobalData.setState(29);
                            else if (this.pauseSelect == 2)
                                GlobalData.setState(30);
                            else if (this.pauseSelect == 3)
                                GlobalData.setState(37);
                            else if (this.pauseSelect == 4) {
                                if (this.pauseSelect2 == 0)
                                    GlobalData.setState(33);
                                else if (this.pauseSelect2 == 1)
                                    GlobalData.setState(24);
                                else if (this.pauseSelect2 == 2)
                                    GlobalData.setState(25);
                                else if (this.pauseSelect2 == 3)
                                    GlobalData.setState(26);
                                else if (this.pauseSelect2 == 4)
                                    GlobalData.setState(27);
                                else if (this.pauseSelect2 == 5)
                                    GlobalData.setState(28);
                            }
                        }
                    } else if (key == KeyCode.KEY_UP) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        this.pauseSelect -= 1;
                        if (this.pauseSelect < 0) {
                            this.pauseSelect = 4;
                        }

                        setPauseMessage();
                    } else if (key == KeyCode.KEY_DOWN) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        this.pauseSelect += 1;
                        if (4 < this.pauseSelect) {
                            this.pauseSelect = 0;
                        }

                        setPauseMessage();
                    } else if (key == KeyCode.KEY_LEFT) {
                        if (this.pauseSelect == 4) {
                            if (this.menu2_disX == 0) {
                                GlobalData.playSe(SoundConfig.SE_SELECT);

                                this.pauseSelect2 -= 1;
                                if (this.pauseSelect2 < 0) {
                                    this.pauseSelect2 = (this.pause2Pos.length - 1);
                                }

                                this.menu2_disX = -52;
                            } else if (this.menu2_disX > 0) {
                                GlobalData.playSe(SoundConfig.SE_SELECT);

                                this.pauseSelect2 -= 1;
                                if (this.pauseSelect2 < 0) {
                                    this.pauseSelect2 = (this.pause2Pos.length - 1);
                                }

                                this.menu2_disX -= 52;
                            }

                            setPauseMessage();
                        }
                    } else if ((key == KeyCode.KEY_RIGHT) && (this.pauseSelect == 4)) {
                        if (this.menu2_disX == 0) {
                            GlobalData.playSe(SoundConfig.SE_SELECT);

                            this.pauseSelect2 += 1;
                            if (this.pause2Pos.length - 1 < this.pauseSelect2) {
                                this.pauseSelect2 = 0;
                            }

                            this.menu2_disX = 52;
                        } else if (this.menu2_disX < 0) {
                            GlobalData.playSe(SoundConfig.SE_SELECT);

                            this.pauseSelect2 += 1;
                            if (this.pause2Pos.length - 1 < this.pauseSelect2) {
                                this.pauseSelect2 = 0;
                            }

                            this.menu2_disX += 52;
                        }

                        setPauseMessage();
                    }

                    if (this.menu2_disX > 0)
                        this.menu2_disX -= 13;
                    else if (this.menu2_disX < 0) {
                        this.menu2_disX += 13;
                    }
                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 24) {
                    // States 24–28 repeat the settings pages of states 6–10 but return to the
                    // pause menu.
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_RIGHT)) {
                        if (GlobalData.soundVol < 5) {
                            GlobalData.playSe(SoundConfig.SE_SELECT);

                            GlobalData.soundVol += 1;
                            GlobalData.vol(GlobalData.soundVol);
                        }
                    } else if (((key == KeyCode.KEY_DOWN) || (key == KeyCode.KEY_LEFT)) &&
                            (GlobalData.soundVol > 0)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        GlobalData.soundVol -= 1;
                        GlobalData.vol(GlobalData.soundVol);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 25) {
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_DOWN) || (key == KeyCode.KEY_LEFT)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        GlobalData.gomuSpeed -= 1;
                        if (GlobalData.gomuSpeed < 0) {
                            GlobalData.gomuSpeed = 3;
                        }
                        // During play the new speed is also passed straight to gf.
                        GlobalData.gf.setWalkSpeed(GlobalData.gomuSpeed);
                    } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_RIGHT)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        GlobalData.gomuSpeed += 1;
                        if (3 < GlobalData.gomuSpeed) {
                            GlobalData.gomuSpeed = 0;
                        }
                        GlobalData.gf.setWalkSpeed(GlobalData.gomuSpeed);
                    }
                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 26) {
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_DOWN) || (key == KeyCode.KEY_LEFT) || (key == KeyCode.KEY_RIGHT)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        GlobalData.autoPuchi = (1 - GlobalData.autoPuchi);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 27) {
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_DOWN) || (key == KeyCode.KEY_LEFT) || (key == KeyCode.KEY_RIGHT)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        GlobalData.gomuLoopFlag = (1 - GlobalData.gomuLoopFlag);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 28) {
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_DOWN) || (key == KeyCode.KEY_LEFT) || (key == KeyCode.KEY_RIGHT)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        GlobalData.puchiPosFlag = (1 - GlobalData.puchiPosFlag);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 29) {
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);
                        // State 29: dialogMenu 0 saves the continue data and sets continueFlag
                        // before save_1, so the flag is stored along with it, then returns to the
                        // title in state 2.
                        if (this.dialogMenu == 0) {
                            GlobalData.saveContinue();
                            GlobalData.continueFlag = 1;
                            GlobalData.save_1();

                            GlobalData.setState(2);
                        } else if (this.dialogMenu == 1) {
                            GlobalData.setState(23);
                        }
                    } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_DOWN)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        this.dialogMenu = (1 - this.dialogMenu);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 30) {
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(23);
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);
                        // State 30: dialogMenu 0 saves and returns to the title without writing
                        // continue data.
                        if (this.dialogMenu == 0) {
                            GlobalData.save_1();

                            GlobalData.setState(2);
                        } else if (this.dialogMenu == 1) {
                            GlobalData.setState(23);
                        }
                    } else if ((key == KeyCode.KEY_UP) || (key == KeyCode.KEY_DOWN)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        this.dialogMenu = (1 - this.dialogMenu);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 31) {
                    // State 31: drawSize holds the phase. 0 is scrolling in; 1 follows a gameMode
                    // 0 scroll with a 2000 wait; 2 is browsing; 3 and 4 are finished with the rank
                    // shown, 4 when gameClearFlag is set. Keys are handled before the automatic
                    // scroll at the bottom.
                    if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);
                        if (this.drawSize == 0) {
                            if (this.result_vy != 9) {
                                // The first press rounds result_y down to a multiple of 9 and sets
                                // the speed to 9. The end is a multiple of 18, so the scroll then
                                // lands on it exactly; for example 40 becomes 36. A second press
                                // jumps straight to the end.
                                this.result_y -= this.result_y % 9;
                                this.result_vy = 9;
                            } else {
                                this.result_y = (GlobalData.result_puchi.length * 18);
                                if (GlobalData.gameMode == 0) {
                                    setRankMessage();
                                    if (GlobalData.gameClearFlag != 0)
                                        this.drawSize = 4;
                                    else {
                                        GlobalData.hf2.setState(HinaFactor.STATE_NORMAL);
                                        GlobalData.hf2.setAnimeId(HinaFactor.ANIME_ID_SAD, 0);

                                        this.drawSize = 3;
                                    }
                                } else {
                                    this.drawSize = 2;
                                }

                            }

                        } else if (this.drawSize == 1) {
                            this.result_y = (GlobalData.result_puchi.length * 18);
                            if (GlobalData.gameMode == 0) {
                                setRankMessage();
                                if (GlobalData.gameClearFlag != 0)
                                    this.drawSize = 4;
                                else {
                                    GlobalData.hf2.setState(HinaFactor.STATE_NORMAL);
                                    GlobalData.hf2.setAnimeId(HinaFactor.ANIME_ID_SAD, 0);

                                    this.drawSize = 3;
                                }

                            }

                        } else if ((this.drawSize != 2) &&
                                (3 <= this.drawSize)) {
                            // gameClearFlag 2 continues into the sequence of state 14. Otherwise
                            // the map is refreshed. If clearAll is 468, congratulationsFlag is
                            // below 3 and every recordRank is at least 4, the flag is raised to 3
                            // and state 17 follows; else the map returns. The three saves run
                            // after setState.
                            boolean congratulationsFlag = false;
                            if (GlobalData.gameClearFlag == 2) {
                                GlobalData.setState(14);
                            } else {
                                setWorldMessage();

                                congratulationsFlag = false;
                                if ((GlobalData.congratulationsFlag < 3) && (this.clearAll == GlobalData.PUZZLE_NO)) {
                                    congratulationsFlag = true;
                                    for (number = 0; number < GlobalData.recordRank.length; number++) {
                                        if (GlobalData.recordRank[number] < 4) {
                                            congratulationsFlag = false;

                                            break;
                                        }
                                    }
                                }

                                setWorldMapData();
                                if (congratulationsFlag) {
                                    GlobalData.congratulationsFlag = 3;
                                    GlobalData.setState(17);
                                } else {
                                    GlobalData.setState(13);
                                }
                                GlobalData.save_1();
                                GlobalData.save_2(GlobalData.puzzleSelect);
                                GlobalData.save_3();
                            }
                        }
                    } else if (key == KeyCode.KEY_UP) {
                        // Browsing moves 18 per press between 90 and the end. The end is a
                        // multiple of 18, so upward steps stop at 90.
                        if ((2 <= this.drawSize) &&
                                (90 < this.result_y)) {
                            GlobalData.playSe(SoundConfig.SE_SELECT);

                            this.result_y -= 18;
                        }
                    } else if ((key == KeyCode.KEY_DOWN) &&
                            (2 <= this.drawSize) &&
                            (this.result_y < GlobalData.result_puchi.length * 18)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        this.result_y += 18;
                    }

                    // Phase 0 adds result_vy every frame until the end is reached. Then gameMode 0
                    // sets a 2000 wait and phase 1; any other mode goes straight to browsing.
                    if (this.drawSize == 0)
                        if (this.result_y < GlobalData.result_puchi.length * 18) {
                            this.result_y += this.result_vy;
                        } else if (GlobalData.gameMode == 0) {
                            this.drawSize = 1;

                            setWaitTime(2000);
                        } else {
                            this.drawSize = 2;
                        }
                    GlobalData.lm.mainProcess(key, ks);
                    GlobalData.hf2.mainProcess(key, ks);
                } else if ((GlobalData.state == 32) || (GlobalData.state == 33)) {
                    // States 32 and 33 only forward to the help list in state 34, within a single
                    // frame.
                    GlobalData.setState(34);
                    GlobalData.lm2.mainProcess(key, ks);
                } else if (GlobalData.state == 34) {
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);
                        // State 34: key 21 leaves according to helpKind. 0 returns to the main
                        // menu; any other value reloads the puzzle images for the current country
                        // and puzzle type before returning to the pause menu. Keys 17 and 19 wrap
                        // over helpTitle.
                        if (this.helpKind == 0)
                            GlobalData.setState(5);
                        else {
                            GlobalData.loadImagePuchi(GlobalData.countryId, GlobalData.puzzleType[GlobalData.puzzleSelect]);

                            GlobalData.setState(23);
                        }
                    } else if ((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT2)) {
                        GlobalData.playSe(SoundConfig.SE_DECIDE);

                        GlobalData.setState(35);
                    } else if (key == KeyCode.KEY_UP) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);
                        if (this.helpSelect == 0)
                            this.helpSelect = (this.helpTitle.length - 1);
                        else {
                            this.helpSelect -= 1;
                        }
                    } else if (key == KeyCode.KEY_DOWN) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);
                        if (this.helpTitle.length - 1 == this.helpSelect)
                            this.helpSelect = 0;
                        else {
                            this.helpSelect += 1;
                        }
                    }

                    GlobalData.lm2.mainProcess(key, ks);
                } else if (GlobalData.state == 35) {
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(34);
                    } else if (key == KeyCode.KEY_LEFT) {
                        // State 35: pages turn only when the topic has more than one, wrapping at
                        // both ends.
                        if (1 < this.helpMessage[this.helpSelect].length) {
                            GlobalData.playSe(SoundConfig.SE_SELECT);

                            this.helpPage -= 1;
                            if (this.helpPage < 0) {
                                this.helpPage = (this.helpMessage[this.helpSelect].length - 1);
                            }

                        }

                    } else if ((key == KeyCode.KEY_RIGHT) &&
                            (1 < this.helpMessage[this.helpSelect].length)) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);

                        this.helpPage += 1;
                        if (this.helpMessage[this.helpSelect].length - 1 < this.helpPage) {
                            this.helpPage = 0;
                        }

                    }

                    GlobalData.lm2.mainProcess(key, ks);
                } else if (GlobalData.state == 36) {
                    // States 36 and 37 record where the collection was opened from and move to
                    // state 38 in the same frame.
                    this.collectionKind = 0;

                    GlobalData.setState(38);

                    GlobalData.lm2.setDrawSort();
                    GlobalData.lm2.mainProcess(key, ks);

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 37) {
                    this.collectionKind = 1;

                    GlobalData.setState(38);

                    GlobalData.lm2.setDrawSort();
                    GlobalData.lm2.mainProcess(key, ks);

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 38) {
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);
                        if (this.collectionKind == 0) {
                            GlobalData.setState(5);
                        } else {
                            // Back in the pause menu, a puchiSound setting of 0 makes the sound id
                            // follow the current puzzle type.
                            if (GlobalData.puchiSound == 0) {
                                GlobalData.puchiSoundId = GlobalData.puzzleType[GlobalData.puzzleSelect];
                            }

                            GlobalData.setState(23);
                        }
                    } else if (key == KeyCode.KEY_FIRE) {
                        // Key 20 opens the detail view only for an item already collected.
                        if (GlobalData.collectionFlag[GlobalData.collectionSelect] != 0) {
                            GlobalData.setState(39);
                        }
                    } else if (key == KeyCode.KEY_UP) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);
                        // The collection grid has 3 columns and 5 rows, with collectionSelect =
                        // row * 3 + column, and it wraps on every edge. Up from 1 gives 13, down
                        // from 13 gives 1, right from 5 gives 3, and left from 3 gives 5.
                        if (GlobalData.collectionSelect / 3 == 0)
                            GlobalData.collectionSelect += 12;
                        else {
                            GlobalData.collectionSelect -= 3;
                        }
                        setCollectionMessage();
                    } else if (key == KeyCode.KEY_DOWN) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);
                        if (GlobalData.collectionSelect / 3 == 4)
                            GlobalData.collectionSelect -= 12;
                        else {
                            GlobalData.collectionSelect += 3;
                        }
                        setCollectionMessage();
                    } else if (key == KeyCode.KEY_RIGHT) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);
                        if (GlobalData.collectionSelect % 3 == 2)
                            GlobalData.collectionSelect -= 2;
                        else {
                            GlobalData.collectionSelect += 1;
                        }
                        setCollectionMessage();
                    } else if (key == KeyCode.KEY_LEFT) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);
                        if (GlobalData.collectionSelect % 3 == 0)
                            GlobalData.collectionSelect += 2;
                        else {
                            GlobalData.collectionSelect -= 1;
                        }
                        setCollectionMessage();
                    }

                    GlobalData.lm2.setDrawSort();
                    GlobalData.lm2.mainProcess(key, ks);

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 39) {
                    // State 39 returns to the grid once gf2 reaches state 28, and
                    // collectionPuchiFlag2 counts down to 0. The cursor moves with the same
                    // wrapping as in state 38, but after lm2 and hf2 have already run this frame.
                    if (GlobalData.gf2.getState() == GomuFactor.STATE_COLLECTION_STOP) {
                        GlobalData.setState(38);
                    }

                    if (GlobalData.collectionPuchiFlag2 > 0) {
                        GlobalData.collectionPuchiFlag2 -= 1;
                    }

                    GlobalData.lm2.setDrawSort();
                    GlobalData.lm2.mainProcess(key, ks);

                    GlobalData.hf2.mainProcess(key, ks);
                    if (key == KeyCode.KEY_UP) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);
                        if (GlobalData.collectionSelect / 3 == 0)
                            GlobalData.collectionSelect += 12;
                        else {
                            GlobalData.collectionSelect -= 3;
                        }
                        setCollectionMessage();
                    } else if (key == KeyCode.KEY_DOWN) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);
                        if (GlobalData.collectionSelect / 3 == 4)
                            GlobalData.collectionSelect -= 12;
                        else {
                            GlobalData.collectionSelect += 3;
                        }
                        setCollectionMessage();
                    } else if (key == KeyCode.KEY_RIGHT) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);
                        if (GlobalData.collectionSelect % 3 == 2)
                            GlobalData.collectionSelect -= 2;
                        else {
                            GlobalData.collectionSelect += 1;
                        }
                        setCollectionMessage();
                    } else if (key == KeyCode.KEY_LEFT) {
                        GlobalData.playSe(SoundConfig.SE_SELECT);
                        if (GlobalData.collectionSelect % 3 == 0)
                            GlobalData.collectionSelect += 2;
                        else {
                            GlobalData.collectionSelect -= 1;
                        }
                        setCollectionMessage();
                    }
                } else if (GlobalData.state == 40) {
                    // State 40 only listens for key 21, which returns to the main menu.
                    if (key == KeyCode.KEY_SOFT1) {
                        GlobalData.playSe(SoundConfig.SE_CANCEL);

                        GlobalData.setState(5);
                    }

                    GlobalData.lm2.mainProcess(key, ks);
                }
            } else {
                // States 15 and 16 return to the map on key 20 or 21 once the wait time has
                // passed.
                if (((key == KeyCode.KEY_FIRE) || (key == KeyCode.KEY_SOFT1)) &&
                        (getWaitTime())) {
                    GlobalData.setState(13);
                }

                GlobalData.hf2.mainProcess(-1, 0);
            }
        } catch (Throwable e) {
            // The error is recorded instead of thrown, so the game keeps calling doProcess, and a
            // loading step that failed runs again on the next frame.
            GlobalData.error = "TitleSubScreen:doProcess[ " + GlobalData.state + " ] Error = " + e;
        }

        // Runs after both normal completion and a caught error, closing whichever stream the
        // variable last held.
        StreamCloser.close(is);
    }
/*
 * Draws every screen between loading and gameplay: the loading bar, title animation, main menu
 * with its settings carousel, world map with puzzle records, pause menu, result tally, help pages,
 * collection grid and lifetime records. onPaint picks the screen by which range GlobalData.state
 * falls into, then reads the shared GlobalData tables and this object's selection and scroll
 * fields. It only draws; the cursors, counters and flags it reads must be updated by other code
 * before each paint. Draw order decides layering: later calls cover earlier ones, so overlays,
 * dialogs and message windows come last in each branch. Any exception during a frame is caught and
 * appended to GlobalData.error with the state number, so a bad frame is recorded instead of
 * escaping onPaint.
 */
/**
 * Holds the selection, scroll and animation values that onPaint reads for each screen, plus the
 * lookup tables that map game data to sprite rectangles and string indices.
 */

	/**
	 * 240 by 240 matches the screen size used throughout onPaint; only state 0 draws it, with
	 * animeCounter as the percentage.
	 */
	//　ロード画面用
	ProgressBar pb = new ProgressBar(GlobalData.screenWidth, GlobalData.screenHeight, "\u30b2\u30fc\u30e0\u6e96\u5099\u4e2d...", "(C)Studio Example");

	/**
	 * Draws one frame for the current state and returns; it never changes GlobalData.state.
	 */
	public void onPaint(Graphics g)
	{
		try
		{
			//フォント設定
			GlobalData.gg.setFont(g,Font.getFont(1896875008));
			
			if(GlobalData.state == 0){
				pb.drawPercentage(g,animeCounter);
			}else if(GlobalData.state == 1){
				// Tiles a 7 by 7 grid of 40-pixel cells, one more than the 240-pixel screen needs,
				// so scrolling leaves no gap. For animeCount 55 the offset is 15, so columns start
				// at x -15 and rows at y -25, and the pattern moves left and down as animeCount
				// grows.
				for(int i = 0; i < 7; i++)
					for(int j = 0; j < 7; j++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[BG_DOT_IMAGE], i*40-GlobalData.animeCount%40,j*40-40+GlobalData.animeCount%40,40*titleBgPanel,0,40,40);
				// Box height follows the number of lines: 40 for select 0, 84 starting 15 pixels
				// higher for select 1, 56 otherwise.
				if(select == 0)
					GlobalData.drawDialog2(g, 10, 78, 220, 40, 2);
				else if(select == 1)
					GlobalData.drawDialog2(g, 10, 63, 220, 84, 1);
				else
					GlobalData.drawDialog2(g, 10, 78, 220, 56, 2);
				
				GmodeGraphicsUtil.setColor(g,0);
				// Lines are 14 pixels apart, starting at y 80.
				for(int i = 0; i < firstComment[select].length; i++){
					GmodeGraphicsUtil.drawString(g, GlobalData.str[firstComment[select][i]], 18, 80+i*14);
				}
				if(select == 1){
					GmodeGraphicsUtil.setColor(g,16736400);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[firstComment[2][0]], 18, 94);
				}
				
				// Two character sprites, with labelled boxes in the bottom corners.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_HINA_IMAGE],-6,150,0,0,76,120);
				GmodeGraphicsUtil.drawImage(g,GlobalData.image[TITLE_GOMU_IMAGE],180,180,0,0,65,72);
				GlobalData.drawDialog2(g, 4, 212, 72, 26, 0);
				GlobalData.drawDialog2(g, 186, 212, 50, 26, 0);
				GmodeGraphicsUtil.setColor(g,0);
				GlobalData.gg.drawString(g, GlobalData.str[StringConfig.STRING_NAME_HINA], 40, 218, 4);
				GlobalData.gg.drawString(g, GlobalData.str[StringConfig.STRING_NAME_GOMU], 210, 218, 4);
				GlobalData.gg.drawString(g, "Press Enter", 120, 236, 5);
			}else if((2 <= GlobalData.state) && (GlobalData.state <= 4)){
				// Title screen in states 2 to 4 reuses the same scrolling tile background as state
				// 1.
				for(int i = 0; i < 7; i++)
					for(int j = 0; j < 7; j++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[BG_DOT_IMAGE], i*40-GlobalData.animeCount%40,j*40-40+GlobalData.animeCount%40,40*titleBgPanel,0,40,40);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_BG_IMAGE], 0, 92);
				GlobalData.lm2.paintProcess(g);
				//ふわふわ
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_PUCHI_IMAGE_1],134,204,0,0,106,36);
				// The second half of the cushion sprite is drawn only while gomu_y is above 144 on
				// screen.
				if(gomu_y < 144){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_PUCHI_IMAGE_1],134,204,106,0,106,36);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_GOMU_IMAGE],156,gomu_y,0,0,65,72);
				// While gomu_yv is above 10, an extra falling overlay is drawn 8 pixels above the
				// sprite.
				if(10 < gomu_yv){//落下中
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_GOMU_IMAGE],(156+3),(gomu_y-8),75,41,53,23);
				}
				// The side sprite's pose follows gomu_yv in bands: above 10, 1 to 10, -9 to 0, and
				// -10 or below. For gomu_yv 5 the second frame is drawn 15 pixels below gomu_y.
				if(10 < gomu_yv){//落下中
					GmodeGraphicsUtil.drawImage(g,  GlobalData.image[TITLE_GOMU_IMAGE],(156+56),0+gomu_y,152,0,17,40);
				}else if(0 < gomu_yv){
					GmodeGraphicsUtil.drawImage(g,  GlobalData.image[TITLE_GOMU_IMAGE],(156+56),15+gomu_y,72,0,28,32);
				}else if(-10 < gomu_yv){
					GmodeGraphicsUtil.drawImage(g,  GlobalData.image[TITLE_GOMU_IMAGE],(156+56),23+gomu_y,104,0,21,32);
				}else{
					GmodeGraphicsUtil.drawImage(g,  GlobalData.image[TITLE_GOMU_IMAGE],(156+56),23+gomu_y,128,0,17,32);
				}
				// Both halves of image[23] are drawn 106 pixels apart in the source at the same
				// spot.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_PUCHI_IMAGE_2],hina_x-14,(156+48),0,0,106,36);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_PUCHI_IMAGE_2],hina_x-14,(156+48),106,0,106,36);
				// At hina_x 14 the closed-eye frame shows for 5 of every 10 frames (animeCount
				// modulo 10 from 0 to 4); it is drawn one pixel left of the normal frame.
				if((hina_x == 14) && ((GlobalData.animeCount%10) <= 4)){
					//閉じ
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_HINA_IMAGE],(hina_x-1),99,75,0,78,120);
					// The short overlay appears on one frame in 50, where animeCount is a multiple
					// of 50.
					if((GlobalData.animeCount%50) == 0){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_HINA_IMAGE],hina_x,99+32,0,120,76,17);
					}
				}else{
					//ふだん
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_HINA_IMAGE],hina_x,99,0,0,76,120);
					if((GlobalData.animeCount%50) == 0){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_HINA_IMAGE],hina_x,99+35,0,120,76,17);
					}
				}
				//鼻提灯
				if((hina_x == 14) && ((GlobalData.animeCount%8) <= 3)){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puttin_blue, title_x[4], title_y[4],60,0,20,26);
				}else{
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puttin_blue, title_x[4], title_y[4],0,0,20,26);
				}
				
				
				//タイトル文字表示
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_IMAGE], title_x[0], 24+title_y[0],0,53,240,62);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_IMAGE], title_x[1], title_y[1],0,0,61,53);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_IMAGE], title_x[3], title_y[3],82,0,77,53);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_IMAGE], title_x[2], title_y[2],61,0,21,53);
				//ぷち画像
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[PRESS_ANI_KEY],85,151,0,(GlobalData.animeCount/3)%2*26,69,26);
				
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[TITLE_COPY],86,213,0,0,67,25);
				if(title_flag[0] == 2)
					GmodeGraphicsUtil.drawImage(g,  GlobalData.image[TITLE_COPY], 60, 101,0,25,98,12);
				// State 3 adds this class's dialog; state 4 shows a four-line message with a down
				// arrow.
				if(GlobalData.state == 3){
					drawDialog(g);
				}else if(GlobalData.state == 4){
					GlobalData.drawDialog(g, 30, 80, 180, 80);
					GmodeGraphicsUtil.setColor(g,0);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[StringConfig.STRING_RESTART_1], 40, 100);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[StringConfig.STRING_RESTART_2], 40, 114);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[StringConfig.STRING_RESTART_3], 40, 128);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[StringConfig.STRING_RESTART_4], 40, 142);
					// The arrow blinks, visible 6 of every 10 frames.
					if((GlobalData.animeCount % 10) < 6)
						UtilDraw.drawArrowDown(g,120,156,5);
				}
			}else if((5 <= GlobalData.state) && (GlobalData.state <= 11)){//メインメニュー
				drawMenuBg(g,GlobalData.image[WINDOW_MENU_IMAGE],0,6,5);
				
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE],87,10,0,78,66,21);
				
				drawMainMenu(g, 0, 120, MAIN_MENU_POS[0], (menuSelect == 0), true);
				drawMainMenu(g, 2, 120, MAIN_MENU_POS[2], (menuSelect == 2), true);
				drawMainMenu(g, 3, 120, MAIN_MENU_POS[3], (menuSelect == 3), true);
				
				
				// Positions the carousel so item menuSelect2 lands at x 95, with items 53 pixels
				// apart. With six items and menuSelect2 3, dx starts at -64; being below -53 it
				// becomes 254, then the first pass wraps it back to -64, giving items at -64, -11,
				// 42 and 95.
				int dx = 95-menuSelect2*53 + menu2_disX;
				int dx2 = 0;
				int dy2 = 0;
				int dx_temp = -1;
				int dx2_temp = -1;
				int dy2_temp = -1;
				int id_temp = -1;
				// Only wraps once before the loop; each pass then wraps any item pushed past x 240
				// back by the full strip width.
				if(dx < -53)
					dx += 53*menu2Pos.length;
				for(int i = 0; i < menu2Pos.length; i++){
					if(240 < dx)
						dx-=53*menu2Pos.length;
					// Items left of x 42 or right of 148 are pushed further outward by twice their
					// distance past the edge and shifted vertically by a sine curve. For dx 30,
					// dx2 is -24 and the frame lands at x 6.
					if(dx < 42){
						dx2 = (dx-42)*2;
						dy2 = UtilMath.getSin(dx2) * 100 / 4096;
					}
					else if(148 < dx){
						dx2 = (dx-148)*2;
						dy2 = -UtilMath.getSin(dx2) * 100 / 4096;
					}else{
						dx2 = 0;
						dy2 = 0;
					}
					
					// id selects the frame variant that shows the current value of the setting for
					// item i; item 0 always uses variant 0.
					int id = 0;
					if(i == 1) 		id = GlobalData.soundVol;
					else if(i == 2) id = GlobalData.gomuSpeed;
					else if(i == 3) id = GlobalData.autoPuchi;
					else if(i == 4) id = GlobalData.gomuLoopFlag;
					else if(i == 5) id = GlobalData.puchiPosFlag;
					
					// The focused item's plain frame is skipped and its position saved so it can
					// be drawn last, on top of its neighbors.
					if(!((menuSelect == 4) && (menu2_disX == 0) && (menuSelect2 == i))){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[SUBMENU_IMAGE],dx+dx2,150+dy2,0,120,50,30);
					}else{
						dx_temp = dx;
						dx2_temp = dx2;
						dy2_temp = dy2;
						id_temp = id;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[SUBMENU_IMAGE],dx+dx2,150+dy2,menu2Pos[i][id][0],menu2Pos[i][id][1],50,30);
					dx+=53;
				}
				// -1 marks that no item was deferred; because the test is dx_temp at least 0, a
				// deferred item is drawn only at a non-negative x.
				if(0 <= dx_temp){
					// From state 6 on a larger 67 by 37 frame is used, shifted 8 left and 3 up to
					// stay centered on the 50 by 30 item.
					if(6 <= GlobalData.state)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[SUBMENU_IMAGE],dx_temp+dx2_temp-8,150+dy2_temp-3,50,120,67,37);
					else 
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[SUBMENU_IMAGE],dx_temp+dx2_temp,150+dy2_temp,117,120,50,30);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[SUBMENU_IMAGE],dx_temp+dx2_temp,150+dy2_temp,menu2Pos[menuSelect2][id_temp][0],menu2Pos[menuSelect2][id_temp][1],50,30);
				}
				// In state 6 the up and down arrows are hidden at the ends of soundVol's range, 5
				// and 0; states 7 to 10 always show both; state 5 shows left and right arrows
				// beside the carousel.
				if(menuSelect == 4){
					if(6 == GlobalData.state){
						if(GlobalData.soundVol < 5){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 115, 138-(GlobalData.animeCount/2)%2,28,0,10,14,5);
						}
						if(0 < GlobalData.soundVol){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 115, 178+(GlobalData.animeCount/2)%2,38,0,10,14,5);
						}
					}else if((7 <= GlobalData.state) && (GlobalData.state <= 10)){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 115, 138-(GlobalData.animeCount/2)%2,28,0,10,14,5);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 115, 178+(GlobalData.animeCount/2)%2,38,0,10,14,5);
					}else if(GlobalData.state == 5){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 31-(GlobalData.animeCount/2)%2, 156,28,0,10,14);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 199+(GlobalData.animeCount/2)%2, 156,38,0,10,14);
					}
				}else{
					// When a row is focused, arrows flank that row and bob one pixel on alternate
					// pairs of frames.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 198+(GlobalData.animeCount/2)%2, MAIN_MENU_POS[menuSelect]+3,28,0,10,14);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 32-(GlobalData.animeCount/2)%2, MAIN_MENU_POS[menuSelect]+3,38,0,10,14);
				}
				GlobalData.drawMessageWindow(g);
				GlobalData.hf2.paintProcess(g);
				// Drawn after the message window so the dialog and ff[0] sit above everything
				// else.
				if(GlobalData.state == 11){
					drawDialog(g);
					GlobalData.ff[0].paintProcess(g);
				}
			}else if((12 <= GlobalData.state) && (GlobalData.state <= 22)){
				// Three background images are laid side by side at x 0, 240 and 364, all shifted
				// by animeCounter.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[BG00_A_IMAGE],animeCounter,0);	
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[BG00_B_IMAGE],240+animeCounter,0);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[BG00_A_IMAGE],240+124+animeCounter,0);
				drawWorldMap(g, 18, 35);
				
				// The header bar is a 16-pixel left cap, four 51-pixel middles, a 4-pixel filler
				// and a 16-pixel right cap: 16 + 204 + 4 + 16 = 240 pixels.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE],0,5,78,42,16,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE],16,5,90,42,51,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE],67,5,90,42,51,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE],118,5,90,42,51,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE],169,5,90,42,51,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE],220,5,90,42,4,27);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE],224,5,141,42,16,27);
				int dx = 6;
				// worldMapIndex is 1-based here, so 1 is subtracted before indexing countryMedal.
				if(0<countryMedal[worldMapIndex[cursorY][cursorX]-1]){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE],dx,9,16*countryMedal[worldMapIndex[cursorY][cursorX]-1],42,16,16);
				}
				dx+= 16;
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,9,countryTitlePos[worldMap[cursorY][cursorX]][0],countryTitlePos[worldMap[cursorY][cursorX]][1],countryTitlePos[worldMap[cursorY][cursorX]][2],countryTitlePos[worldMap[cursorY][cursorX]][3]);
				// The next element starts 2 pixels before the end of the title image, which
				// slightly overlaps them.
				dx += countryTitlePos[worldMap[cursorY][cursorX]][2]-2;
				// Entries with worldMap value 1 get no number; others show countryNumber as one or
				// two 15-pixel digits.
				if(worldMap[cursorY][cursorX] != 1){
					if(10<=countryNumber[cursorY][cursorX]){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,11,15*(countryNumber[cursorY][cursorX]/10),51,15,15);
						dx+=8;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,11,15*(countryNumber[cursorY][cursorX]%10),51,15,15);
				}
				dx+=13;
				// Draws an opening sprite, countryOpenFlag, a separator, the country's puzzle
				// total and a closing sprite, with two-digit values shifted 2 left and advancing
				// 11.
				if(0<=countryOpenFlag[selectCountryId]){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,9,150,51,8,17);
					dx+=8;
					if(10<=countryOpenFlag[selectCountryId]){
						dx-=2;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,10,15*(countryOpenFlag[selectCountryId]/10),51,15,15);
						dx+=11;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,10,15*(countryOpenFlag[selectCountryId]%10),51,15,15);
					dx+=15;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,10,168,51,8,17);
					dx+=8;
					if(10<=countryData[selectCountryId].length){
						dx-=2;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,10,15*(countryData[selectCountryId].length/10),51,15,15);
						dx+=11;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,10,15*(countryData[selectCountryId].length%10),51,15,15);
					dx+=13;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,9,158,51,8,17);
				}
				// clearAll is always drawn as three digits with leading zeros, so 57 shows as 0,
				// 5, 7.
				dx = 162;
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,10,150,68,34,15);
				dx+=32;
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,10,15*(clearAll/100),66,15,15);
				dx+=12;
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,10,15*((clearAll/10)%10),66,15,15);
				dx+=12;
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_FONT_IMAGE], dx,10,15*(clearAll%10),66,15,15);
				dx+=12;
				GlobalData.drawMessageWindow(g);
				
				// Up to state 17 the gf2 overlay is shown; states 18 to 22 draw the puzzle detail
				// panel instead.
				if(GlobalData.state <= 17){
					GlobalData.gf2.paintProcess(g);
				}else if((18 <= GlobalData.state) && (GlobalData.state <= 22)){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], 7,5,0,0,14,58);
					for(int i = 0; i < 6; i++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE],21+i*32,5,14,0,38,58);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE],(7+200+12), 5,52,0,14,58);
					
					dx = 0;
					int dy = 12;
					dx = 24;
					// Each country title is an 11-pixel row of image[6], chosen by worldMap value
					// minus 1.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNTRY_NAME_IMAGE],dx,dy,0,11*(worldMap[cursorY][cursorX]-1),64,11);
					dx+=countryTitlePos2[worldMap[cursorY][cursorX]][2];
					dy+=1;
					if(worldMap[cursorY][cursorX] != 1){
						if(10<=countryNumber[cursorY][cursorX]){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNTRY_NAME_IMAGE], dx,dy,8*(countryNumber[cursorY][cursorX]/10),130,8,9);
							dx+=8;
						}
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[COUNTRY_NAME_IMAGE], dx,dy,8*(countryNumber[cursorY][cursorX]%10),130,8,9);
					}
					
					dx = 24;
					dy += 26;
					// index is the global puzzle number used for every record and puzzle table
					// below.
					int index = countryData[selectCountryId][select];
					GmodeGraphicsUtil.setColor(g,0);
					// A negative recordRank replaces the title with str[140] and the preview with
					// a framed placeholder.
					if(GlobalData.recordRank[index] < 0){
						GmodeGraphicsUtil.drawString(g, new StringBuffer(String.valueOf(GlobalData.str[StringConfig.STRING_SELECT_TITLE])).append(GlobalData.str[StringConfig.STRING_SELECT_QUESTION]).toString(), dx, dy);
					}else{
						GmodeGraphicsUtil.drawString(g, new StringBuffer(String.valueOf(GlobalData.str[StringConfig.STRING_SELECT_TITLE])).append(GlobalData.puzzleTitle[index]).toString(), dx, dy);
					}
					
					dy += 16;
					if(GlobalData.puzzleType[index] == 0){
						GmodeGraphicsUtil.drawString(g, new StringBuffer(String.valueOf(GlobalData.str[StringConfig.STRING_MONDAI_SIZE])).append(GlobalData.str[StringConfig.STRING_MONDAI_10]).toString(), dx, dy);
					}else if(GlobalData.puzzleType[index] == 1){
						GmodeGraphicsUtil.drawString(g, new StringBuffer(String.valueOf(GlobalData.str[StringConfig.STRING_MONDAI_SIZE])).append(GlobalData.str[StringConfig.STRING_MONDAI_15]).toString(), dx, dy);
					}else{
						GmodeGraphicsUtil.drawString(g, new StringBuffer(String.valueOf(GlobalData.str[StringConfig.STRING_MONDAI_SIZE])).append(GlobalData.str[StringConfig.STRING_MONDAI_20]).toString(), dx, dy);
					}
					
					dy += 16;
					if(GlobalData.recordRank[index] < 0){
						GmodeGraphicsUtil.setColor(g,5987163);
						g.fillRect(172, 14, 40, 40);
						GmodeGraphicsUtil.setColor(g,16777215);
						g.drawRect(172, 14,40,40);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE],(172+14),24,108,58,13,20);
					}else{
						// Each puzzle type draws its preview at a fixed pixel size so it fills
						// about 40 pixels: 10 cells of 4, 15 of 3, or 20 of 2. The 15-cell grid
						// starts 2 pixels further up and left and gets a wider frame.
						if(GlobalData.puzzleType[index] == 0){
							dx = 172;
							dy = 14;
							int colorId = 0;
							for(int i = 0; i < 10; i++){
								for(int j = 0; j < 10; j++){
									colorId = GlobalData.puzzleData_c[index][i][j];
									GmodeGraphicsUtil.setColor(g,GlobalData.dotColor[colorId][0],GlobalData.dotColor[colorId][1],GlobalData.dotColor[colorId][2]);
									g.fillRect(dx+j*4, dy+i*4, 4, 4);
								}
							}
							GmodeGraphicsUtil.setColor(g,0);
							g.drawRect(dx-1, dy-1, 42, 42);
						}else if(GlobalData.puzzleType[index] == 1){
							dx = 170;
							dy = 11;
							int colorId = 0;
							for(int i = 0; i < 15; i++){
								for(int j = 0; j < 15; j++){
									colorId = GlobalData.puzzleData_c[index][i][j];
									GmodeGraphicsUtil.setColor(g,GlobalData.dotColor[colorId][0],GlobalData.dotColor[colorId][1],GlobalData.dotColor[colorId][2]);
									g.fillRect(dx+j*3, dy+i*3, 3, 3);
								}
							}
							GmodeGraphicsUtil.setColor(g,0);
							g.drawRect(dx-1, dy-1, 47, 47);
						}else if(GlobalData.puzzleType[index] == 2){
							dx = 172;
							dy = 13;
							int colorId = 0;
							for(int i = 0; i < 20; i++){
								for(int j = 0; j < 20; j++){
									colorId = GlobalData.puzzleData_c[index][i][j];
									GmodeGraphicsUtil.setColor(g,GlobalData.dotColor[colorId][0],GlobalData.dotColor[colorId][1],GlobalData.dotColor[colorId][2]);
									g.fillRect(dx+j*2, dy+i*2, 2, 2);
								}
							}
							GmodeGraphicsUtil.setColor(g,0);
							g.drawRect(dx-1, dy-1, 42, 42);
						}
					}
					
					// Row backgrounds are 26 pixels apart starting at y 61; the loop draws
					// drawSize rows whether or not entries exist.
					for(int i = 0; i < drawSize; i++){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], 5,61+i*26,67,0,14,28);
						for(int j = 0; j < 5; j++)
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], 19+j*40,61+i*26,81,0,40,28);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], 219, 61+i*26,121,0,14,28);
					}
					
					// The highlight is drawn at the focused row's position relative to the first
					// visible row.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], 7,61+(select-drawIndex)*26,67,28,14,30);
					for(int j = 0; j < 5; j++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], 21+j*40,61+(select-drawIndex)*26,81,28,40,30);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], (219+2), 61+(select-drawIndex)*26,121,28,15,30);
					
					dx = 0;
					dy = 69;
					// Shows entries drawIndex up to drawIndex + drawSize - 1; the caller must keep
					// this within countryData's length.
					for(int i = drawIndex; i < drawIndex+drawSize; i++){
						index = countryData[selectCountryId][i];
						dx = 14;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], dx,dy,0,72,19,11);
						dx+=19;
						// Numbers are 1-based; from i 9 on two digits are drawn, so i 11 shows 1
						// and 2.
						if(9 <= i){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], dx,dy,19+8*((i+1)/10),72,8,11);
							dx += 8;
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], dx,dy,19+8*((i+1)%10),72,8,11);
						}else{
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], dx,dy,19+8*((i+1)%10),72,8,11);
							dx += 8;
						}
						dx += 12;
						// A recordTime of 0 shows placeholder marks in place of score and time.
						if(GlobalData.recordTime[index] == 0){
							//スコア表示
							for(int j = 0; j < 6; j++){
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], dx,dy,10,12,9,12);
								dx+=8;
							}
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], dx,dy,77,0,11,12);
							//時間
							dx += 28;
							for(int j = 0; j < 4; j++){
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx,dy,10,12,9,12);
								dx+=8;
							}
						}else{
							//スコア表示
							if(GlobalData.recordScore[index] >= 1000000)
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], dx-8,dy,GlobalData.recordScore[index]/1000000%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], dx+0,dy,GlobalData.recordScore[index]/100000%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], dx+8,dy,GlobalData.recordScore[index]/10000%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], dx+16,dy,GlobalData.recordScore[index]/1000%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], dx+24,dy,GlobalData.recordScore[index]/100%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], dx+32,dy,GlobalData.recordScore[index]/10%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], dx+40,dy,GlobalData.recordScore[index]%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1], dx+48,dy,77,0,11,12);
							//時間
							dx += 76;
							// recordTime is in seconds and shown as mm:ss, so 125 shows as 02:05.
							int time2 = GlobalData.recordTime[index]/60;
							int time3 = GlobalData.recordTime[index]%60;
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx,dy,time2/10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+8,dy,time2%10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+16-1,dy,71,0,6,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+16+5,dy,time3/10*7,0,7,12);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+24+5,dy,time3%10*7,0,7,12);
							
							//ランク
							dx += 44;
							if(0 <= GlobalData.recordRank[index]){
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], dx,dy+1,65,60,30,11);
								dx += 32;
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[Q_SELECT_IMAGE], dx,dy-1,GlobalData.recordRank[index]*13,58,13,14);
							}
						}
						dy+=26;
					}
					// Scroll arrows appear only when rows exist above or below the visible window.
					if(drawIndex != 0)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE],113,58-(GlobalData.animeCount/3)%2,14,0,14,10);
					if((drawIndex+drawSize) < countryData[selectCountryId].length)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE],113,188+(GlobalData.animeCount/3)%2,0,0,14,10);
				}
				
				// These overlays are drawn in every map state, before the per-state dialogs.
				GlobalData.hf2.paintProcess(g);
				GlobalData.lm.paintProcess(g);
				if(GlobalData.state == 19){
					drawDialog(g);
					
				}else if(GlobalData.state == 15){
					GlobalData.drawDialog(g, 45, 105, 150, 30);
					GmodeGraphicsUtil.setColor(g,0);
					GlobalData.gg.drawString(g, GlobalData.str[StringConfig.STRING_DIALOG_NEW_COLLECTION_1], 120, 118, 5);
					GlobalData.gg.drawString(g, GlobalData.str[StringConfig.STRING_DIALOG_NEW_COLLECTION_2], 120, 132, 5);
				}else if(GlobalData.state == 16){
					GlobalData.drawDialog(g, 45, 105, 150, 30);
					GmodeGraphicsUtil.setColor(g,0);
					GlobalData.gg.drawString(g, GlobalData.str[StringConfig.STRING_DIALOG_RANKING_OPEN_1], 120, 118, 5);
					GlobalData.gg.drawString(g, GlobalData.str[StringConfig.STRING_DIALOG_RANKING_OPEN_2], 120, 132, 5);
				}else if(GlobalData.state == 17){
					// loadCounter delays the dialog for a few frames after entering state 17.
					if(5 < loadCounter){
						// congratulationsFlag 2 and 3 pick two different celebration dialogs; any
						// other value draws nothing here.
						if(GlobalData.congratulationsFlag == 2){//全問クリアダイアログ
							GlobalData.drawDialog(g, 45, 105, 150, 60);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[SYSTEM_FONT_01],12,100,0,188,216,30);
							// For the first 12 of every 24 frames an 18-pixel slice sweeps across
							// the 216-pixel banner, since 12 × 18 = 216.
							if((GlobalData.animeCount % 24) < 12)
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[SYSTEM_FONT_01],12+(GlobalData.animeCount % 24)*18,100,(GlobalData.animeCount % 24)*18,156,18,30);
							GmodeGraphicsUtil.setColor(g,0);
							GlobalData.gg.drawString(g, "おめでとう！", 120, 150, 5);
							GlobalData.gg.drawString(g, "あなたはすべての問題をクリアしました！", 120, 164, 5);
							
							GomuFactor.drawPuchiDance(g, 85, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],0,puchiDanceFlag);
							GomuFactor.drawPuchiDance(g, 120, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],1,puchiDanceFlag);
							GomuFactor.drawPuchiDance(g, 155, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],2,puchiDanceFlag);

						}else if(GlobalData.congratulationsFlag == 3){//Sランククリアダイアログ
							GlobalData.drawDialog(g, 45, 91, 150, 74);
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[SYSTEM_FONT_01],12,86,0,188,216,30);
							if((GlobalData.animeCount % 24) < 12)
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[SYSTEM_FONT_01],12+(GlobalData.animeCount % 24)*18,86,(GlobalData.animeCount % 24)*18,156,18,30);
							GmodeGraphicsUtil.setColor(g,0);
							GlobalData.gg.drawString(g, "おめでとう！", 120, 136, 5);
							GlobalData.gg.drawString(g, "あなたはすべての問題を", 120, 150, 5);
							GlobalData.gg.drawString(g, "Ｓランクでクリアしました！", 120, 164, 5);
							
							GomuFactor.drawPuchiDance(g, 85, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],0,puchiDanceFlag);
							GomuFactor.drawPuchiDance(g, 120, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],1,puchiDanceFlag);
							GomuFactor.drawPuchiDance(g, 155, 198, ani_puchiDance[GlobalData.animeCount%ani_puchiDance.length],2,puchiDanceFlag);
						
							// Each burst has two frames: at counts 11 and 12 on the left, 14 and
							// 15 on the right, out of every 20.
							if((GlobalData.animeCount%20)==11){
								GlobalData.drawHanabi(g,50,40,0);
							}else if((GlobalData.animeCount%20)==12){
								GlobalData.drawHanabi(g,50,40,1);
							}else if((GlobalData.animeCount%20)==14){
								GlobalData.drawHanabi(g,190,40,0);
							}else if((GlobalData.animeCount%20)==15){
								GlobalData.drawHanabi(g,190,40,1);
							}
						}
					}
				}else if(GlobalData.state == 20){
					GlobalData.drawDialog(g, 45, 100, 150, 30);
					GmodeGraphicsUtil.setColor(g,0);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[StringConfig.STRING_MONDAI_ONE], 90, 116);
					GmodeGraphicsUtil.drawString(g, GlobalData.str[StringConfig.STRING_MONDAI_SEE], 90, 130);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE],76,103+dialogMenu*14,38,0,10,14);
				}else if(GlobalData.state == 21){
					// Scales the chosen puzzle to about 180 pixels and centers it on 120, 120. For
					// typeSize 15, pSize is 12, the board is 180 pixels and it starts at 30. The
					// table is read as [row j][column i].
					int pSize = 180 / GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]];
					dx = 120-GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/2;
					int dy = 120-GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/2;
					for(int i = 0; i < GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]; i++){
						for(int j = 0; j < GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]; j++){
							GmodeGraphicsUtil.setColor(g,GlobalData.dotColor[GlobalData.puzzleData_c[GlobalData.puzzleSelect][j][i]][0],
									GlobalData.dotColor[GlobalData.puzzleData_c[GlobalData.puzzleSelect][j][i]][1],
									GlobalData.dotColor[GlobalData.puzzleData_c[GlobalData.puzzleSelect][j][i]][2]);
							g.fillRect(dx+i*pSize, dy+j*pSize, pSize, pSize);
						}
					}
					// Border pieces are 8 pixels long; the loops run one past the board length so
					// the last piece reaches the edge.
					for(int i = 0; i <= GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/8; i++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[KAZARI_FRAME], dx+i*8, dy-16,16,0,8,16);
					for(int i = 0; i <= GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/8; i++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[KAZARI_FRAME], dx+i*8, dy+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize,16,24,8,16);
					for(int i = 0; i <= GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/8; i++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[KAZARI_FRAME], dx-16, dy+i*8,0,16,16,8);
					for(int i = 0; i <= GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize/8; i++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[KAZARI_FRAME], dx+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize, dy+i*8,24,16,16,8);
					// Corner pieces are 20 pixels square and drawn last, covering the ends of the
					// border runs.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[KAZARI_FRAME], dx-16, dy-16,0,0,20,20);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[KAZARI_FRAME], dx+16+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize-20, dy-16,20,0,20,20);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[KAZARI_FRAME], dx-16, dy+16+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize-20,0,20,20,20);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[KAZARI_FRAME], dx+16+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize-20, dy+16+GlobalData.typeSize[GlobalData.puzzleType[GlobalData.puzzleSelect]]*pSize-20,20,20,20,20);
				}else if(GlobalData.state == 22){
					// State 22 draws only the circular wipe, using GlobalData.waipIndex as its
					// progress.
					GmodeGraphicsUtil.setColor(g,0);
					UtilDraw.fillImageCircle(g,0,0,GlobalData.screenWidth,GlobalData.screenHeight,GlobalData.waipIndex);
				}
			}else if((23 <= GlobalData.state) && (GlobalData.state <= 30)){//ポーズ画面
				drawMenuBg(g,GlobalData.image[WINDOW_PAUSE_IMAGE],1,6,5);
				
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_PAUSE_IMAGE],94,10,0,120,57,22);
				
				drawPauseMenu(g, 0, 120,PAUSE_MENU_POS[0], (pauseSelect == 0),true);
				drawPauseMenu(g, 1, 120, PAUSE_MENU_POS[1], (pauseSelect == 1), true);
				drawPauseMenu(g, 2, 120, PAUSE_MENU_POS[2], (pauseSelect == 2), true);
				// The fourth pause row reuses main-menu graphic 2.
				drawMainMenu(g, 2, 120, PAUSE_MENU_POS[3], (pauseSelect == 3), true);
				
				
				int dx = 95-pauseSelect2*53 + menu2_disX;
				int dx2 = 0;
				int dy2 = 0;
				int dx_temp = -1;
				int dx2_temp = -1;
				int dy2_temp = -1;
				int id_temp = -1;
				// The pause carousel wraps at 0 and 200, unlike the main menu's -53 and 240.
				if(dx < 0)
					dx+=53*pause2Pos.length;
				for(int i = 0; i < pause2Pos.length; i++){
					if(200 < dx)
						dx-=53*pause2Pos.length;
					if(dx < 42){
						dx2 = (dx-42)*2;
						dy2 = UtilMath.getSin(dx2) * 100 / 4096;
					}
					else if(148 < dx){
						dx2 = (dx-148)*2;
						dy2 = -UtilMath.getSin(dx2) * 100 / 4096;
					}else{
						dx2 = 0;
						dy2 = 0;
					}
					int id = 0;
					if(i == 1) 		id = GlobalData.soundVol;
					else if(i == 2) id = GlobalData.gomuSpeed;
					else if(i == 3) id = GlobalData.autoPuchi;
					else if(i == 4) id = GlobalData.gomuLoopFlag;
					else if(i == 5) id = GlobalData.puchiPosFlag;
					
					if(!((pauseSelect == 4) && (menu2_disX == 0) && (pauseSelect2 == i))){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[SUBMENU_IMAGE],dx+dx2,150+dy2,0,120,50,30);
					}else{
						dx_temp = dx;
						dx2_temp = dx2;
						dy2_temp = dy2;
						id_temp = id;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[SUBMENU_IMAGE],dx+dx2,150+dy2,pause2Pos[i][id][0],pause2Pos[i][id][1],50,30);
					dx+=53;
				}
				if(0 <= dx_temp){
					// From state 24 on the larger focus frame is used, matching state 6 on the
					// main menu.
					if(24 <= GlobalData.state)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[SUBMENU_IMAGE],dx_temp+dx2_temp-8,150+dy2_temp-3,50,120,67,37);
					else
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[SUBMENU_IMAGE],dx_temp+dx2_temp,150+dy2_temp,117,120,50,30);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[SUBMENU_IMAGE],dx_temp+dx2_temp,150+dy2_temp,pause2Pos[pauseSelect2][id_temp][0],pause2Pos[pauseSelect2][id_temp][1],50,30);
				}
				
				if(pauseSelect == 4){
					// State 24 gives vertical arrows limited by soundVol, states 25 to 28 always
					// show both, and others show side arrows.
					if(24 == GlobalData.state){
						if(GlobalData.soundVol < 5){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 115, 138-(GlobalData.animeCount/2)%2,28,0,10,14,5);
						}
						if(0 < GlobalData.soundVol){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 115, 178+(GlobalData.animeCount/2)%2,38,0,10,14,5);
						}
					}else if((25 <= GlobalData.state) && (GlobalData.state <= 28)){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 115, 138-(GlobalData.animeCount/2)%2,28,0,10,14,5);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 115, 178+(GlobalData.animeCount/2)%2,38,0,10,14,5);
					}else{
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 31-(GlobalData.animeCount/2)%2, 156,28,0,10,14);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 199+(GlobalData.animeCount/2)%2, 156,38,0,10,14);
					}
				}else{
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 198+(GlobalData.animeCount/2)%2, PAUSE_MENU_POS[pauseSelect]+3,28,0,10,14);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 32-(GlobalData.animeCount/2)%2, PAUSE_MENU_POS[pauseSelect]+3,38,0,10,14);
				}
				GlobalData.drawMessageWindow(g);
				GlobalData.hf2.paintProcess(g);
				if(GlobalData.state == 29){
					drawDialog(g);
				}else if(GlobalData.state == 30){
					drawDialog(g);
				}
			}else if(GlobalData.state == 31){
				for(int i = 0; i < 6; i++)
					for(int j = 0; j < 6; j++)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[BG_DOT_IMAGE], i*40,j*40,80,0,40,40);
				
				for(int i = 0; i < 5; i++){
					for(int j = 0; j < 5; j++){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],25+i*38,39+j*30,14,44,38,30);
					}
				}
				for(int i = 0; i < 7; i++){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],19,49+20*i,0,44,14,20);
				}
				for(int i = 0; i < 7; i++){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],209,49+20*i,52,44,14,20);
				}
				for(int i = 0; i < 12; i++){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],(30+6+i*14),140,66,73,11,4);
				}
				GmodeGraphicsUtil.setColor(g,0);
				int dx = 30;
				int dy = 150-result_y;
				// Rows are 18 pixels apart from 150 - result_y; rows outside y 30 to 140 are
				// skipped but still advance dy. At result_y 0 the first row sits at 150 and is
				// hidden.
				for(int i = 0; i < GlobalData.result_puchi.length; i++){
					if(!((dy < 30) || (140 < dy))){
						dx = 30;
						GmodeGraphicsUtil.drawString(g, GlobalData.str[GlobalData.result_1[i]], dx, dy+1);
						dx+=116;
						// Leading ten-thousands and thousands digits are hidden when zero.
						if(10000<=GlobalData.result_puchi[i])
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,GlobalData.result_puchi[i]/10000%10*7,0,7,12);
						dx+=8;
						if(1000<=GlobalData.result_puchi[i])
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,GlobalData.result_puchi[i]/1000%10*7,0,7,12);
						dx+=8;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,GlobalData.result_puchi[i]/100%10*7,0,7,12);
						// Row 3 gets a decimal point after its hundreds digit, so 1234 reads
						// 12.34.
						if(i == GlobalData.RESULT_TIME_AVERAGE){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx+7,dy-2,26,20,4,4);
							dx+=10;
						}else{
							dx+=8;
						}
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,GlobalData.result_puchi[i]/10%10*7,0,7,12);
						dx+=8;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,GlobalData.result_puchi[i]%10*7,0,7,12);
						dx+=10;
						GmodeGraphicsUtil.drawString(g, GlobalData.str[GlobalData.result_2[i]], dx, dy+2);
						dx+=36;
						dy+=18;
					}else{
						dy+=18;
					}
				}
				// The header and frame edges are drawn after the list so they cover rows scrolling
				// past the window.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],19,5,0,0,14,30);
				for(int i = 0; i < 5; i++)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],33+i*36,5,14,0,38,30);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],209,5,52,0,14,30);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],87,10,0,78,77,23);
				
				for(int i = 0; i < 5; i++){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],33+i*38,35,14,30,38,14);
				}
				for(int i = 0; i < 5; i++){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],33+i*38,177,14,64,38,14);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],19,35,0,30,14,14);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],209,35,52,30,14,14);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],19,177,0,64,14,14);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],209,177,52,64,14,14);
				
				// drawSize reveals the summary in stages: 1 shows time and score, 2 adds scroll
				// arrows, 3 shows a fixed rank frame, and 4 shows the real rank.
				if(1 <= drawSize){
					dx = 30;
					dy = 160;
					GmodeGraphicsUtil.drawString(g, GlobalData.str[StringConfig.STRING_PLAYTIME], dx, dy);
					dx += 80;
					// clearTime is in milliseconds, so 83500 shows as 01:23.
					int time2 = GlobalData.clearTime/1000/60;
					int time3 = GlobalData.clearTime/1000%60;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx,dy-11,time2/10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+8,dy-11,time2%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+16-1,dy-11,71,0,6,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+16+5,dy-11,time3/10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+24+5,dy-11,time3%10*7,0,7,12);
					dx += 44;
					
					dx = 30;
					dy += 18;
					GmodeGraphicsUtil.drawString(g, GlobalData.str[StringConfig.STRING_SCORE], dx, dy);
					dx += 48;
					// The new-record badge blinks, on for 5 counts and off for 5.
					if((newFlag == 1) && ((GlobalData.animeCount/5)%2 == 0)){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], dx, dy-8,0,33,22,7);
					}
					dx += 32;
					// The millions digit appears only from 1000000 up; otherwise seven digit cells
					// show with leading zeros from hundred-thousands down.
					if(1000000 <= GlobalData.clearScore)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2],dx-16,dy-11,GlobalData.clearScore/1000000%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx-8,dy-11,GlobalData.clearScore/100000%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx,dy-11,GlobalData.clearScore/10000%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+8,dy-11,GlobalData.clearScore/1000%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+16,dy-11,GlobalData.clearScore/100%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+24,dy-11,GlobalData.clearScore/10%10*7,0,7,12);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_2], dx+32,dy-11,GlobalData.clearScore%10*7,0,7,12);
					dx += 44;
					GmodeGraphicsUtil.drawString(g, "点", dx, dy+2);
					dx += 20;
					
					//ランク
					dy-= 34;
					if(drawSize == 4){
						// Rank frames are 41 pixels wide, chosen by clearRank; stage 3 shows the
						// frame at x 205.
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANK_IMAGE], dx, dy,GlobalData.clearRank*41,0,41,43);
					}else if(drawSize == 3){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANK_IMAGE], dx, dy,205,0,41,43);
					}
					
					
					if(2<=drawSize){
						//スクロール矢印
						if(90 < result_y)
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE],113,40-(GlobalData.animeCount/3)%2,14,0,14,10);
						// The down arrow stays while result_y is below the full list height of 18
						// pixels per row.
						if(result_y < (18*GlobalData.result_puchi.length))
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE],113,130+(GlobalData.animeCount/3)%2,0,0,14,10);
					}
				}
				
				GlobalData.lm.paintProcess(g);
				GlobalData.drawMessageWindow(g);
				
				// Before the final stage hf2 is drawn; at stage 4 a character pose for clearRank
				// replaces it.
				if(drawSize < 4){
					GlobalData.hf2.paintProcess(g);
				}else{
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANK_HINA_IMAGE], 4, 170, rankHinaPos[GlobalData.clearRank][0], rankHinaPos[GlobalData.clearRank][1], 50, 80);
				}
			}else if((32 <= GlobalData.state) && (GlobalData.state <= 34)){
				drawMenuBg(g,GlobalData.image[WINDOW_HELP_IMAGE],3,7,6);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_HELP_IMAGE],92,10,0,78,56,23);
				
				GmodeGraphicsUtil.setColor(g,0);
				int dy = 54;
				for(int i = 0; i < helpTitle.length; i++){
					GmodeGraphicsUtil.drawString(g, GlobalData.str[helpTitle[i]], 54, dy);
					dy+=14;
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE],40,41+helpSelect*14,38,0,10,14);
				GlobalData.lm2.paintProcess(g);
			}else if(GlobalData.state == 35){
				drawMenuBg(g,GlobalData.image[WINDOW_HELP_IMAGE],3,7,6);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_HELP_IMAGE],92,10,0,78,56,23);
				
				GmodeGraphicsUtil.setColor(g,0);
				int dy = 54;
				for(int i = 0; i < helpMessage[helpSelect][helpPage].length; i++){
					//HELP_SPECIAL以上の値は特殊メッセージとして次の要素と組で描画する
					if(HELP_SPECIAL <= helpMessage[helpSelect][helpPage][i]){
						dy += GlobalData.mwf.drawMessage(g, (helpMessage[helpSelect][helpPage][i]-HELP_SPECIAL), helpMessage[helpSelect][helpPage][i+1], 16, dy-(GlobalData.fontHeight+2));
						i++;
					}else{
						GmodeGraphicsUtil.drawString(g, GlobalData.str[helpMessage[helpSelect][helpPage][i]], 16, dy);
						dy+=GlobalData.fontHeight+2;
					}
				}
				GmodeGraphicsUtil.setColor(g,0);
				// Shows the page as a 1-based count, such as 2/3.
				GmodeGraphicsUtil.drawString(g,new StringBuffer().append(helpPage+1).append("/").append(helpMessage[helpSelect].length).toString(),106,206);
				
				// Page-turn arrows appear only when the topic has more than one page.
				if(1 < helpMessage[helpSelect].length){
					
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE],71-(GlobalData.animeCount/2)%2,192,28,0,10,14);
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE],159+(GlobalData.animeCount/2)%2,192,38,0,10,14);
				}
				GlobalData.lm2.paintProcess(g);
			}else if((36 <= GlobalData.state) && (GlobalData.state <= 39)){
				drawMenuBg(g,GlobalData.image[WINDOW_HELP_IMAGE],3,7,6);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_HELP_IMAGE],73,10,0,101,95,21);
				GmodeGraphicsUtil.setColor(g,0);
				for(int i = 0; i < 15; i++){
					// The slot matching puchiSound uses the frame 40 pixels into its image.
					if(GlobalData.puchiSound == i){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image_collectionPuchi[collectionImageId[i]],18+70*(i%3),50+28*(i/3),40,0,20,20);
					}else{
						GmodeGraphicsUtil.drawImage(g, GlobalData.image_collectionPuchi[collectionImageId[i]],18+70*(i%3),50+28*(i/3),0,0,20,20);
					}
					if(GlobalData.collectionFlag[i] == 0){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[COLLECTION_FONT_IMAGE],40+70*(i%3),55+28*(i/3),collectionNamePos[collectionNamePos.length-1][0],collectionNamePos[collectionNamePos.length-1][1],collectionNamePos[collectionNamePos.length-1][2],collectionNamePos[collectionNamePos.length-1][3]);
					}else{
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[COLLECTION_FONT_IMAGE],40+70*(i%3),55+28*(i/3),collectionNamePos[i][0],collectionNamePos[i][1],collectionNamePos[i][2],collectionNamePos[i][3]);
					}
					// The new badge blinks only on the slot matching newCollectionId and only for
					// slots above 3.
					if(i == GlobalData.newCollectionId){
						if(3<i){
							if((GlobalData.animeCount/5)%2 == 0){
								GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE],18+70*(i%3),50+28*(i/3)+13,0,33,22,7);
							}
						}
					}
				}
				// Selection overlays are drawn after the grid so they appear over their slots.
				if(GlobalData.collectionPuchiFlag == 1){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_collectionPuchi[collectionImageId[GlobalData.collectionSelect]],11+70*(GlobalData.collectionSelect%3),50+28*(GlobalData.collectionSelect/3),100,20,35,20);
				}
				if(GlobalData.collectionPuchiFlag2 == 1){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_collectionPuchi[collectionImageId[GlobalData.collectionSelect2]],18+70*(GlobalData.collectionSelect2%3),50+28*(GlobalData.collectionSelect2/3),80,0,20,20);
				}else if(GlobalData.collectionPuchiFlag2 == 2){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_collectionPuchi[collectionImageId[GlobalData.collectionSelect2]],18+70*(GlobalData.collectionSelect2%3),50+28*(GlobalData.collectionSelect2/3),60,0,20,20);
				}
				GlobalData.drawMessageWindow(g);
				GlobalData.lm2.paintProcess(g);
				GlobalData.hf2.paintProcess(g);
			}else if(GlobalData.state == 40){
				drawMenuBg(g,GlobalData.image[WINDOW_RESULT_IMAGE],3,7,6);
				
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_RESULT_IMAGE],87,10,0,101,77,23);
				GmodeGraphicsUtil.setColor(g,0);
				
				int dx = 30;
				int dy = 56;
				long res = 0L;
				for(int i = 0; i < GlobalData.record.length; i++){
					dx = 30;
					if(i == GlobalData.RESULT_TIME_AVERAGE){
						// Row 3 is record[3] divided by record[0] and then by 10, and 0 when
						// record[0] is not positive, so the division never sees zero.
						if(0L < GlobalData.record[GlobalData.RESULT_PUCHI_COUNT]){
							res = GlobalData.record[GlobalData.RESULT_TIME_AVERAGE] / GlobalData.record[GlobalData.RESULT_PUCHI_COUNT]/10L;
						}else{
							res = 0L;
						}
					}else{
						res = GlobalData.record[i];
					}
					GmodeGraphicsUtil.drawString(g, GlobalData.str[GlobalData.result_1[i]], dx, dy);
					dx+=100;
					// Each leading digit is drawn only once the value reaches its place, so small
					// numbers show without leading zeros.
					if(10000000L <= res)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,(int)(res/10000000L%10L)*7,0,7,12);
					dx+=8;
					if(1000000L <= res)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,(int)(res/1000000L%10L)*7,0,7,12);
					dx+=8;
					if(100000L <= res)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,(int)(res/100000L%10L)*7,0,7,12);
					dx+=8;
					if(10000L <= res)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,(int)(res/10000L%10L)*7,0,7,12);
					dx+=8;
					if(1000L <= res)
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,(int)(res/1000L%10L)*7,0,7,12);
					dx+=8;
					// Row 3 always shows hundreds and tens with a point between them, so 1234
					// reads 12.34 and 5 reads 0.05.
					if(i == GlobalData.RESULT_TIME_AVERAGE){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,(int)(res/100L%10L)*7,0,7,12);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx+7,dy-2,26,20,4,4);
						dx+=10;
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,(int)(res/10L%10L)*7,0,7,12);
						dx+=8;
					}else{
						if(100L <= res)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,(int)(res/100L%10L)*7,0,7,12);
						dx+=8;
						if(10L <= res)
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,(int)(res/10L%10L)*7,0,7,12);
						dx+=8;
					}
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[RANKING_NUMBER_1],dx,dy-11,(int)(res%10L)*7,0,7,12);
					dx+=10;
					GmodeGraphicsUtil.drawString(g, GlobalData.str[GlobalData.result_2[i]], dx, dy+2);
					dx+=36;
					dy+=18;
				}
				GlobalData.lm2.paintProcess(g);
			}
		}
		catch (Exception e){
			GlobalData.error += "\nTitleSubScreen:doPaint[ " + GlobalData.state + " ] Error = " + e;
			
		}
	}
/*
 * Draws the menus, pause menu, collection screen and world map of a puzzle game, and fills the
 * shared message box, all through state held in GlobalData. setWorldMapData rebuilds which
 * countries are open, how many puzzles each has cleared and which medal each holds. It does this
 * by spreading outward from fixed start cells through neighbours that have at least one clear.
 * drawWorldMap and setWorldMessage only read those arrays, so setWorldMapData must run first. The
 * set*Message methods fill GlobalData.tempMessage and set mesId 8 with mesIndex 99.
 */

	
	/**
	 * Builds a 152-pixel button centred on _x from image 34: a 16-pixel cap, three 40-pixel pieces
	 * and a second cap, all 25 pixels high. The source row is 0 when selected, 50 when not
	 * possible and 25 otherwise, so selection wins over _possible. The 114x15 label is then drawn
	 * on top.
	 */
	private void drawMainMenu(final Graphics g, final int _id, final int _x, final int _y,
							final boolean _select, final boolean _possible) {	
		if(_select) {
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-74, _y, 66, 0, 16, 25);
			for(int i=0; i<3; ++i) {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-58+40*i, _y, 82, 0, 40, 25);
			}
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x+58, _y, 130, 0, 16, 25);
		} else{
			if(!_possible) {
				//Disable
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-74, _y, 66, 50, 16, 25);
				for(int i=0; i<3; ++i) {
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-58+40*i, _y, 82, 50, 40, 25);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x+58, _y, 130, 50, 16, 25);
			} else {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-74, _y, 66, 25, 16, 25);
				for(int i=0; i<3; ++i) {
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-58+40*i, _y, 82, 25, 40, 25);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x+58, _y, 130, 25, 16, 25);
			}
		}
		GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-57, _y+4, menuPos[_id][0], menuPos[_id][1], 114, 15);
	}
	
	/**
	 * Same button as drawMainMenu, but the 41x14 label comes from pausePos in image 33.
	 */
	private void drawPauseMenu(final Graphics g, final int _id, final int _x, final int _y,
			final boolean _select, final boolean _possible) {
		if(_select) {
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-74, _y, 66, 0, 16, 25);
			for(int i=0; i<3; ++i) {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-58+40*i, _y, 82, 0, 40, 25);
			}
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x+58, _y, 130, 0, 16, 25);
		} else{
			if(!_possible) {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-74, _y, 66, 50, 16, 25);
				for(int i=0; i<3; ++i) {
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-58+40*i, _y, 82, 50, 40, 25);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x+58, _y, 130, 50, 16, 25);
			} else {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-74, _y, 66, 25, 16, 25);
				for(int i=0; i<3; ++i) {
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x-58+40*i, _y, 82, 25, 40, 25);
				}
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_MENU_IMAGE], _x+58, _y, 130, 25, 16, 25);
			}
		}
		GmodeGraphicsUtil.drawImage(g, GlobalData.image[WINDOW_PAUSE_IMAGE], _x-20, _y+4, pausePos[_id][0], pausePos[_id][1], 41, 14);
	}
	
	/**
	 * Draws 14-pixel cells offset 2,3 from _x,_y: tiles first, then the frame image 31 over them,
	 * then the blinking markers, so the markers stay above the frame.
	 */
	private void drawWorldMap(final Graphics g, final int _x, final int _y) {
		// draw country
		for(int i=0; i<worldMap.length; ++i) {
			for(int j=0; j<worldMap[i].length; ++j) {
				if(worldMap[i][j]==0)
					continue;
				
				if(countryMedal[worldMapIndex[i][j]-1]!=0) {
					// A medalled country uses row 28, 14 pixels further right per medal level;
					// medal 2 reads x 140.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE], _x+2+j*14, _y+3+i*14, 112+14*countryMedal[worldMapIndex[i][j]-1], 28, 14, 14);	
				} else if(countryOpenFlag[worldMapIndex[i][j]-1]<0) {
					// Each tile type owns a 42-pixel block of 14-pixel tiles, four blocks per row,
					// and the closed tile comes first; type 6 gives x 42, y 14.
					int tempX = ((worldMap[i][j]-1)%4)*42;
					int tempY = ((worldMap[i][j]-1)/4)*14;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE], _x+2+j*14, _y+3+i*14, tempX, tempY, 14, 14);
				} else{
					int tempX = ((worldMap[i][j]-1)%4)*42+14;
					int tempY = ((worldMap[i][j]-1)/4)*14;
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE], _x+2+j*14, _y+3+i*14, tempX, tempY, 14, 14);
					
					// The clear count uses 6x8 digit glyphs from row 58, with digit d at x 6*d. A
					// count of 12 draws 1 at +1 and 2 at +7; a count below 10 is one digit at +4.
					if(10<=countryOpenFlag[worldMapIndex[i][j]-1]) {
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE], _x+2+j*14+1, _y+3+i*14+2, 6*(countryOpenFlag[worldMapIndex[i][j]-1]/10), 58, 6, 8);
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE], _x+2+j*14+7, _y+3+i*14+2, 6*(countryOpenFlag[worldMapIndex[i][j]-1]%10), 58, 6, 8);
					} else{
						GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_PUTI_IMAGE], _x+2+j*14+4, _y+3+i*14+2, 6*countryOpenFlag[worldMapIndex[i][j]-1], 58, 6, 8);
					}
				}
			}
		}

		// draw frame
		GmodeGraphicsUtil.drawImage(g, GlobalData.image[WORLD_LINE_IMAGE], _x, _y);
		
		// draw icon
		for(int i=0; i<worldMap.length; ++i) {
			for(int j=0; j<worldMap[i].length; ++j) {
				if(worldMap[i][j]==0 ||	countryMedal[worldMapIndex[i][j]-1]!=0 || countryOpenFlag[worldMapIndex[i][j]-1]<0) {
					continue;
				}
				
				for(int k=0; k<GlobalData.newCountryId.length; ++k) {
					if(GlobalData.newCountryId[k] == worldMapIndex[i][j]) {
						// The marker is drawn while animeCount/5 is even, so it blinks five frames
						// on and five off.
						if((GlobalData.animeCount/5)%2==0) {
							GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], _x+2+j*14-4, _y+3+i*14+7, 0, 33, 22, 7);
						}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Screen x of a column for a map drawn at x 18, matching drawWorldMap; column 3 gives 18+2+42
	 * = 62.
	 */
	private int getWorldMapX(final int _index1) {
		int r = 18;
		r += 2+_index1*14;
		return r;
	}
	
	/**
	 * Screen y of a row for a map drawn at y 35; row 2 gives 66.
	 */
	private int getWorldMapY(final int _index2) {
		int r = 35;
		r += 3+_index2*14;
		return r;
	}

	// data set -----------------------------------------------------------------------------------
	public boolean getWaitTime() {
		if(waitTime<=GlobalData.nowTime) {
			return true;
		}
		return false;
	}

	public void setWaitTime(final int _time) {
		waitTime = GlobalData.nowTime+_time;
	}
	
	/**
	 * Opens the country at this cell and counts its clears; if it has any, awards its medal and
	 * recurses into the four neighbours holding a still-closed country. The count is written
	 * before recursing, so this country is never below 0 again and is not re-entered. A reached
	 * country with no clears stays open but stops the spread and clears countryOpenFlag_2.
	 */
	private void setCountryFlag(final int _cursorX, final int _cursorY) {
		final int id = worldMapIndex[_cursorY][_cursorX]-1;

		//クリア数チェック
		countryOpenFlag[id] = 0;
		for(int i=0; i<countryData[id].length; ++i) {
			if(GlobalData.recordRank[countryData[id][i]]>=0) {
				++countryOpenFlag[id];
			}
		}
		
		if(countryOpenFlag[id]>0) {
			setMedal(id);

			//周りをチェック
			if(0<_cursorY && worldMapIndex[_cursorY-1][_cursorX]!=0 &&
				countryOpenFlag[worldMapIndex[_cursorY-1][_cursorX]-1]<0) {
				setCountryFlag(_cursorX, _cursorY-1);
			}
			if(_cursorY<worldMapIndex.length-1 && worldMapIndex[_cursorY+1][_cursorX]!=0 && 
				countryOpenFlag[worldMapIndex[_cursorY+1][_cursorX]-1]<0) {
				setCountryFlag(_cursorX, _cursorY+1);
			}
			if(0<_cursorX && worldMapIndex[_cursorY][_cursorX-1]!=0 &&
				countryOpenFlag[worldMapIndex[_cursorY][_cursorX-1]-1]<0) {
				setCountryFlag(_cursorX-1, _cursorY);
			}
			// The column bound comes from row 0.
			if(_cursorX<worldMapIndex[0].length-1 && worldMapIndex[_cursorY][_cursorX+1]!=0 &&
				countryOpenFlag[worldMapIndex[_cursorY][_cursorX+1]-1]<0) {
				setCountryFlag(_cursorX+1, _cursorY);
			}
		}
		else{
			countryOpenFlag_2 = false;
		}
	}
	
	/**
	 * Uses the lowest rank among the country's puzzles, searching from 4, so higher ranks count as
	 * 4; ranks 4, 3, 4 give medal 2.
	 */
	private void setMedal(final int _id) {
		if(countryOpenFlag[_id]!=countryData[_id].length) {
			return;
		}
		
		int rank = 4;
		for(int i=0; i<countryData[_id].length; ++i) {
			if(GlobalData.recordRank[countryData[_id][i]]<rank) {
				rank = GlobalData.recordRank[countryData[_id][i]];
			}
		}
		if(rank==4) {
			countryMedal[_id] = 1;
		} else if(rank==3) {
			countryMedal[_id] = 2;
		} else{
			countryMedal[_id] = 3;
		}
	}
	
	/**
	 * An open country shows one star per level, plus the type of its first puzzle. A closed one
	 * shows a fixed message.
	 */
	private void setWorldMessage() {
		if(countryOpenFlag[selectCountryId]>=0) {
			GlobalData.tempMessage[0] = "難易度 ：";
			for(int i=0; i<countryLevel[cursorY][cursorX]; ++i) {
				GlobalData.tempMessage[0] += "☆";
			}
			
			int index = countryData[selectCountryId][0];
			GlobalData.tempMessage[1] = GlobalData.str[StringConfig.STRING_MONDAI_SIZE];
			if(GlobalData.puzzleType[index]==0) {
				GlobalData.tempMessage[1] += GlobalData.str[StringConfig.STRING_MONDAI_10];
			} else if(GlobalData.puzzleType[index]==1) {
				GlobalData.tempMessage[1] += GlobalData.str[StringConfig.STRING_MONDAI_15];
			} else{
				GlobalData.tempMessage[1] += GlobalData.str[StringConfig.STRING_MONDAI_20];
			}
			
			GlobalData.mesId 	= GlobalData.MES_TEMP;
			GlobalData.mesIndex	= 99;
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_BACK, GlobalData.SOFT_KEY_KETTEI);
		} else{
			// The first match wins: country 48 at zero clears gives 4, then tile type 7 with
			// country 69 closed gives 5, and otherwise 3.
			if(countryOpenFlag[48]==0) {
				GlobalData.mesId 	= GlobalData.MES_COUNTRY_NO_SELECT2;
				GlobalData.mesIndex	= -1;
			} else if(worldMap[cursorY][cursorX]==7 && countryOpenFlag[69]<0) {
				GlobalData.mesId 	= GlobalData.MES_COUNTRY_NO_SELECT3;
				GlobalData.mesIndex	= -1;
			} else{
				GlobalData.mesId 	= GlobalData.MES_COUNTRY_NO_SELECT;
				GlobalData.mesIndex	= -1;	
			}
			GlobalData.setSoftKey(GlobalData.SOFT_KEY_BACK, GlobalData.SOFT_KEY_NULL);
		}
	}
	
	public void drawDialog(final Graphics g) {
		GlobalData.drawDialog(g, 40, 85, 160, 50);
		GmodeGraphicsUtil.setColor(g, 0x000000);
		GlobalData.gg.drawString(g, GlobalData.str[dialogMessage[dialogId]], 120, 100, 5);
		GmodeGraphicsUtil.drawString(g, GlobalData.str[StringConfig.STRING_YES], 92, 116);
		GmodeGraphicsUtil.drawString(g, GlobalData.str[StringConfig.STRING_NO], 92, 130);
		// The cursor moves 14 pixels per dialogMenu step, matching the gap between the two option
		// lines.
		GmodeGraphicsUtil.drawImage(g, GlobalData.image[ICON_IMAGE], 78, 103+dialogMenu*14, 38, 0, 10, 14);
	}

	/**
	 * A 7x7 grid of 40-pixel tiles scrolls left and down by animeCount%40 and loops every 40
	 * frames; the row starting at -40 keeps the top covered.
	 */
	public void drawMenuBg(final Graphics g, final Image _image, final int _bgType, final int _w, final int _h) {
		//bg
		for(int i=0; i<7; ++i) {
			for(int j=0; j<7; ++j) {
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[BG_DOT_IMAGE], i*40-GlobalData.animeCount%40, j*40-40+GlobalData.animeCount%40, _bgType*40, 0, 40, 40);
			}
		}
		
		//frame
		final int dx = 106-_w*28/2;
		// dx centres a frame of 28*_w+28 pixels on x 120; _w 4 gives dx 50 and a right edge at
		// 190.
		GmodeGraphicsUtil.drawImage(g, _image, dx, 5, 0, 0, 14, 30);
		for(int i=0; i<_w; ++i) {
			GmodeGraphicsUtil.drawImage(g, _image, dx+14+i*28, 5, 14, 0, 28, 30);	
		}
		GmodeGraphicsUtil.drawImage(g, _image, dx+14+_w*28, 5, 52, 0, 14, 30);

		// The body spans _h+2 rows of 20 pixels from y 49; the edges and corners drawn after it
		// lie on top.
		for(int i=0; i<_w; ++i) {
			for(int j=0; j<_h+2; ++j) {
				GmodeGraphicsUtil.drawImage(g, _image, dx+14+i*28, 49+j*20, 14, 44, 28, 20);
			}
		}
		for(int i=0; i<_h+2; ++i) {
			GmodeGraphicsUtil.drawImage(g, _image, dx, 49+20*i, 0, 44, 14, 20);
		}
		for(int i=0; i<_h+2; ++i) {
			GmodeGraphicsUtil.drawImage(g, _image, dx+14+_w*28, 49+20*i, 52, 44, 14, 20);
		}
		for(int i=0; i<_w; ++i) {
			GmodeGraphicsUtil.drawImage(g, _image, dx+14+i*28, 35, 14, 30, 28, 14);
		}
		for(int i=0; i<_w; ++i) {
			GmodeGraphicsUtil.drawImage(g, _image, dx+14+i*28, 77+_h*20, 14, 64, 28, 14);
		}
		GmodeGraphicsUtil.drawImage(g, _image, dx, 35, 0, 30, 14, 14);
		GmodeGraphicsUtil.drawImage(g, _image, dx+14+_w*28, 35, 52, 30, 14, 14);
		GmodeGraphicsUtil.drawImage(g, _image, dx, 77+_h*20, 0, 64, 14, 14);
		GmodeGraphicsUtil.drawImage(g, _image, dx+14+_w*28, 77+_h*20, 52, 64, 14, 14);
	}

	/**
	 * rankMessage is indexed by clearRank+1, so rank -1 uses row 0. Sound 19 plays for rank 4, 20
	 * for ranks 1 to 3 and 21 for anything lower.
	 */
	public void setRankMessage() {
		GlobalData.tempMessage[0] = GlobalData.str[rankMessage[GlobalData.clearRank+1][0]];
		GlobalData.tempMessage[1] = GlobalData.str[rankMessage[GlobalData.clearRank+1][1]];
		GlobalData.mesId		= GlobalData.MES_TEMP;
		GlobalData.mesIndex		= 99;
		
		if(GlobalData.clearRank==4) {
			GlobalData.playSe(SoundConfig.JIN_RANK_S);
		} else if(1<=GlobalData.clearRank) {
			GlobalData.playSe(SoundConfig.JIN_RANK_A);
		} else{
			GlobalData.playSe(SoundConfig.JIN_RANK_E);
		}
	}
	
	public void setMenuMessage() {
		if(menuSelect<4) {
			// While rankingOpenFlag is 0, item 1 shows str[55] and str[0] instead of its menuInfo
			// text.
			if(menuSelect==1 && GlobalData.rankingOpenFlag==0) {
				GlobalData.tempMessage[0] = GlobalData.str[StringConfig.STRING_MENU_INFO_RANKING_3];
				GlobalData.tempMessage[1] = GlobalData.str[StringConfig.STRING_NULL];
			} else{
				GlobalData.tempMessage[0] = GlobalData.str[menuInfo[menuSelect][0]];
				GlobalData.tempMessage[1] = GlobalData.str[menuInfo[menuSelect][1]];
			}
		} else{
			GlobalData.tempMessage[0] = GlobalData.str[subMenuInfo[menuSelect2][0]];
			GlobalData.tempMessage[1] = GlobalData.str[subMenuInfo[menuSelect2][1]];
		}
		GlobalData.mesId		= GlobalData.MES_TEMP;
		GlobalData.mesIndex		= 99;
	}
	
	public void setPauseMessage() {
		if(pauseSelect<4) {
			GlobalData.tempMessage[0] = GlobalData.str[pauseInfo[pauseSelect][0]];
			GlobalData.tempMessage[1] = GlobalData.str[pauseInfo[pauseSelect][1]];
		} else{
			GlobalData.tempMessage[0] = GlobalData.str[subMenuInfo[pauseSelect2][0]];
			GlobalData.tempMessage[1] = GlobalData.str[subMenuInfo[pauseSelect2][1]];
		}
		GlobalData.mesId		= GlobalData.MES_TEMP;
		GlobalData.mesIndex		= 99;
	}
	
	public void setCollectionMessage() {
		// An entry with a nonzero collectionFlag uses its [0] text; otherwise it uses its [1] text
		// with its own fixed strings.
		if(GlobalData.collectionFlag[GlobalData.collectionSelect]!=0) {
			GlobalData.tempMessage[0] = GlobalData.str[StringConfig.STRING_COLLECTION_1];
			GlobalData.tempMessage[1] = GlobalData.str[collectionInfo[GlobalData.collectionSelect][0]]+GlobalData.str[StringConfig.STRING_COLLECTION_2];
			GlobalData.mesId		= GlobalData.MES_TEMP;
			GlobalData.mesIndex		= 99;
		} else{
			GlobalData.tempMessage[0] = GlobalData.str[collectionInfo[GlobalData.collectionSelect][1]]+GlobalData.str[StringConfig.STRING_COLLECTION_3];
			GlobalData.tempMessage[1] = GlobalData.str[StringConfig.STRING_COLLECTION_4];
			GlobalData.mesId		= GlobalData.MES_TEMP;
			GlobalData.mesIndex		= 99;
		}
	}

	public void setCollectionHina() {
		// Ids 1 to 11 load hina image 0 to 10; any other id loads nothing and leaves the current
		// image.
		if(0<collectionImageId[GlobalData.collectionSelect] && collectionImageId[GlobalData.collectionSelect]<12) {
			GlobalData.loadImageHina(collectionImageId[GlobalData.collectionSelect]-1);	
		}
	}
	
	/**
	 * Rebuilds the world map state from GlobalData.recordRank on every call. It counts total
	 * clears, closes every country, opens the first country, and spreads from each
	 * SECOND_OPEN_COUNTRY cell. It may then open country 69, and finally loads the cursor's hina
	 * image.
	 */
	public void setWorldMapData() {
		clearAll = 0;
		// recordRank is walked with recordScore's length.
		for(int i=0; i<GlobalData.recordScore.length; ++i) {
			if(GlobalData.recordRank[i]>=0) {
				++clearAll;
			}
		}
		
		selectCountryId = worldMapIndex[cursorY][cursorX]-1;
		
		//countryOpenFlag
		for(int i=0; i<countryOpenFlag.length; ++i) {
			countryOpenFlag[i] = -1;
		}
		
		int id = worldMapIndex[FIRST_OPEN_COUNTRY[1]][FIRST_OPEN_COUNTRY[0]]-1;
		countryOpenFlag[id] = 0;
		countryOpenFlag_2 = true;
		
		//クリア数チェック
		for(int i=0; i<countryData[id].length; ++i) {
			if(GlobalData.recordRank[countryData[id][i]]>=0) {
				++countryOpenFlag[id];
			}
		}	
				
		// Medals are reset before any setMedal call, so every medal shown comes from this pass.
		for(int i=0; i<countryMedal.length; ++i) {
			countryMedal[i] = 0;
		}
		
		if(countryOpenFlag[id]>0) {
			setMedal(id);
			
			for(int i=0; i<SECOND_OPEN_COUNTRY.length; ++i) {
				// Each start cell is opened directly, whether or not it touches the first country.
				setCountryFlag(SECOND_OPEN_COUNTRY[i][0], SECOND_OPEN_COUNTRY[i][1]);
			}
		} else{
			countryOpenFlag_2 = false;
		}
		
		if(countryOpenFlag_2) {
			countryOpenFlag[69] = 0;
		
			//クリア数チェック
			for(int i=0; i<countryData[69].length; ++i) {
				if(GlobalData.recordRank[countryData[69][i]]>=0) {
					++countryOpenFlag[69];
				}
			}	
			
			// If country 69 has clears, the spread goes on from cell (7, 7).
			if(countryOpenFlag[69]>0) {
				setMedal(69);
				setCountryFlag(7, 7);
			}
		}
		
		// The hina image follows the tile type of the cursor cell when its country is open;
		// otherwise image 0 is loaded.
		if(countryOpenFlag[selectCountryId]>=0) {
			GlobalData.loadImageHina(worldMap[cursorY][cursorX]-1);	
		} else{
			GlobalData.loadImageHina(0);	
		}
	}
	
	/**
	 * Only switches hf2 to animation 5 when it shows another one, so repeated calls leave a
	 * running animation 5 untouched.
	 */
	private void initMapHina() {
		final int id = worldMapIndex[FIRST_OPEN_COUNTRY[1]][FIRST_OPEN_COUNTRY[0]]-1;
		
		if(countryOpenFlag[id]==0) {
			if(GlobalData.hf2.getAnimeId()!=HinaFactor.ANIME_ID_FOOTWORK_3) {
				GlobalData.hf2.setAnimeId(HinaFactor.ANIME_ID_FOOTWORK_3, 0);
			}
		} else{
			if(GlobalData.hf2.getAnimeId()!=HinaFactor.ANIME_ID_FOOTWORK_3) {
				GlobalData.hf2.setAnimeId(HinaFactor.ANIME_ID_FOOTWORK_3, 0);
			}
		}
	}
}
