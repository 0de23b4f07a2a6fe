/*
 * Builds every lookup table the title sub screen reads, all at construction; the class has no
 * methods, so its only behavior is filling fields. Four 11-row by 14-column grids share one
 * layout. A cell is empty wherever worldMap holds 0, and the same cells are set in worldMapIndex,
 * countryLevel and countryNumber, so one row and column pair reads all four. The other tables hold
 * coordinate pairs, four-int rectangles laid edge to edge, and integer ids grouped per menu, help
 * page or collection entry. HELP_SPECIAL must be assigned before the help pages are built, because
 * their special entries are computed from it.
 */
package game.subscreen;

/**
 * Title sub screen. The constructor sets up the screen's tables: dance frames, world map,
 * country levels and numbers, menu and pause positions, help text and collection data.
 */
public class TitleSubScreen extends SubScreen {
    /**
     * Holds one value for each of ten steps; the constructor sets them to 0,2,0,2,0,2,1,1,1,1. The
     * field is public, so any holder of this screen reads, and can change, the same array.
     */
    public int[] ani_puchiDance;
    private int collectionKind;
    /**
     * Has one slot per numbered cell of worldMapIndex, 88 in all. The constructor creates only the
     * outer array, so all 88 rows start null.
     */
    private int[][] countryData;
    /**
     * Has 88 ints, all 0 after construction. The worldMapIndex numbers run 1 to 88, so any such
     * number minus one stays inside this array.
     */
    private int[] countryOpenFlag;
    /**
     * Parallel to countryOpenFlag: 88 ints, all 0 at start.
     */
    private int[] countryMedal;
    /**
     * Holds a single pair. Read as {column, row}, it points at worldMap[4][8], the only cell of
     * region 1 and one of the three cells whose countryLevel is 1.
     */
    private int[] FIRST_OPEN_COUNTRY;
    private boolean countryOpenFlag_2;
    /**
     * Holds two pairs. Read as {column, row}, they reach worldMap[1][3] and worldMap[2][11], the
     * other two cells whose countryLevel is 1. Together with FIRST_OPEN_COUNTRY they cover every
     * level-1 cell.
     */
    private int[][] SECOND_OPEN_COUNTRY;
    private int clearCountry;
    private int clearAll;
    /**
     * Region grid indexed [row][column], 11 rows by 14 columns. A set cell holds a region value
     * from 1 to 11 and 0 marks an empty cell. Region sizes range from 1 cell (region 1) to 12
     * cells (regions 9 and 10) and add up to 88.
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
    private int[][][] rankCondition;
    /**
     * Declared final, so every constructor must assign it exactly once, as the one shown does.
     */
    private final int[][] firstComment;
    private int dialogId;
    /**
     * Five {x, y} pairs, all with x 0. The y values are 15 apart, but index 4 (129) sits between
     * index 1 (114) and index 2 (144), so array order is not top-to-bottom order.
     */
    private int[][] menuPos;
    /**
     * Seven groups of {x, y} pairs of sizes 1, 6, 4, 2, 2, 2 and 1. Every x is 0, 50, 100 or 150,
     * and every y is 0, 30, 60, 90 or 157.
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
    private int[][] menuInfo;
    private int[][] pauseInfo;
    private int[][] subMenuInfo;
    /**
     * Twelve four-int rectangles indexed by region value 1 to 11. Entry 0 is an empty array,
     * matching the 0 that marks empty cells in worldMap.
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
    private final int[][] rankMessage;
    private final int[] helpTitle;
    /**
     * Neither final nor static, so each instance has its own copy, set to 1024 in the constructor
     * before any help entry reads it.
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
    private int[][] collectionInfo;
    private int[] collectionImageId;

}
