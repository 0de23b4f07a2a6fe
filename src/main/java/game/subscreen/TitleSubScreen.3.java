/*
 * Runs the front end of the game one frame at a time. It first unpacks images, sounds, strings,
 * puzzles and animation data from a packed resource into GlobalData over several loading steps. It
 * then drives the title animation, main and pause menus, settings pages, world map, puzzle list,
 * results, help and collection screens. doProcess dispatches on GlobalData.state, reads the key
 * and moves between screens through GlobalData.setState. Every loading step after the first needs
 * the entry table that step 0 builds, and the country and ranking tables built during loading feed
 * all later states.
 */
package game.subscreen;
import com.nttdocomo.ui.Image;

import game.GlobalData;
import game.ImageFile;
import game.factor.PuchiFactor;
import game.util.AnimeData;
import game.util.FileIO;
import gmode.appbase.core.GmodeSoundData;
import gmode.framework.io.StreamFactory;
import gmode.io.StreamCloser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Title, menu and world map screen. doProcess runs the per-frame key handling
 * and state machine, plus the resource loading steps that run at the start.
 */
public class TitleSubScreen extends SubScreen {
    /**
     * Index of the next loading step run in state 0. Steps 0–3 each add one, and step 4 leaves it
     * at 4. State 17 reuses it as a frame count capped at 10.
     */
    private int loadCounter = 0;
    private int animeCounter = 0;
    /**
     * Entry table of the packed resource, built by load step 0. [i][0] is the byte offset where
     * entry i starts and [i][1] is its length. Steps 1, 2 and 4 look up their tables through it,
     * so it must stay filled until step 4 has run.
     */
    private int[][] tempAddress = null;

    /**
     * World map cursor as column and row into worldMap, worldMapIndex and countryLevel, which are
     * all indexed [y][x]. State 11 puts it back to these same starting values after the save data
     * is reset.
     */
    public int cursorX = 8;
    public int cursorY = 4;
    private int selectCountryId = 0;

    /**
     * Main menu row, 0–4. The up and down handlers of state 5 step over row 1, so moving only
     * reaches 0, 2, 3 and 4. menuSelect2 is the column picked when row 4 is active and wraps over
     * menu2Pos.length.
     */
    private int menuSelect = 0;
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
    private int pauseSelect = 0;
    private int pauseSelect2 = 1;

    /**
     * Answer of a two-choice dialog, flipped with 1 - dialogMenu by keys 17 and 19, so it stays 0
     * or 1 as long as it starts at 0. States 1, 3, 11, 19, 20, 29 and 30 all share it, so the last
     * answer given carries into the next dialog.
     */
    private int dialogMenu = 0;

    /**
     * Chooses where key 21 on the help list returns to. 0 goes back to the main menu; any other
     * value reloads the puzzle images and goes back to the pause menu. helpSelect indexes
     * helpTitle and helpMessage, and helpPage is the page within helpMessage[helpSelect].
     */
    private int helpKind = 0;
    private int helpSelect = 0;
    private int helpPage = 0;

    /**
     * Puzzle list cursor for state 18. select indexes countryData[selectCountryId], drawIndex is
     * the first visible row and drawSize the number of visible rows, at most 5. State 31 reuses
     * drawSize as its phase number.
     */
    private int select = 0;
    private int drawIndex = 0;
    private int drawSize = 15;

    /**
     * Scroll position and speed of the result list in state 31; result_y counts up to
     * result_puchi.length * 18. result_collection_flag records what a clear earned in state 14: 0
     * nothing, 1 a collection item, 2 a congratulations screen.
     */
    private int result_y = 0;
    private int result_vy = 0;
    private int result_collection_flag = 0;

    /**
     * Frame count of the title animation in states 2–4. It rises until 100, and the animation
     * reacts at the exact values 3, 8, 9 and 12.
     */
    private int titleCounter = 0;

    /**
     * Vertical motion of the gomu title sprite: position, velocity, acceleration, and whether its
     * first floor bounce has happened.
     */
    private int gomu_y = 0;
    private int gomu_yv = 0;
    private int gomu_ya = 0;
    private int gomu_y_flag = 0;

    /**
     * Horizontal position of the hina title sprite, advanced by 25 per frame from titleCounter 3
     * while it is below 14.
     */
    private int hina_x = 0;

    /**
     * Motion of five title pieces, stepped each frame in states 2–4. Position takes the velocity
     * first, then velocity takes the acceleration, so a velocity set during a frame first moves
     * the piece on the next frame.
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
     * Up to 15 PuchiFactor objects on the title screen. Choosing continue in state 4 calls
     * setDelete on each non-null slot and then clears it.
     */
    private PuchiFactor[] title_pf = new PuchiFactor[15];

    /**
     * Flipped in state 17 each time GlobalData.animeCount is a multiple of ani_puchiDance.length,
     * so it changes once per full pass over that array.
     */
    private boolean puchiDanceFlag = false;
    public int[] ani_puchiDance;

    /**
     * 0 when the collection was opened from the main menu (state 36), 1 when opened from the pause
     * menu (state 37). State 38 uses it to pick the state to return to.
     */
    private int collectionKind;

    /**
     * For each zero-based country index, the indices of the puzzles whose 1-based puzzleCountryId
     * matches it, in puzzle order. Load step 3 fills the inner arrays, so the outer array must
     * already have one slot per country.
     */
    private int[][] countryData;
    /**
     * Per-country progress. It is negative while locked, set to 0 when unlocked, and incremented
     * on each clear, so 1 marks a first clear. The map and list states treat any value of 0 or
     * more as selectable.
     */
    private int[] countryOpenFlag;
    /**
     * Map cells given as [column, row] pairs, all unlocked together by the first clear of country
     * 49.
     */
    private int[][] SECOND_OPEN_COUNTRY;
    /**
     * Total number of clears counted in state 14. At 468 the congratulations checks apply, and
     * while it is 0 a new puzzle gets naviFlag_2 set.
     */
    private int clearAll;
    /**
     * Cells that share a worldMap value form one group. The value minus one picks the hina image
     * set and countryId, and every cell of a group must be cleared to earn its collection item.
     * worldMapIndex holds each cell's 1-based country, or 0 for empty cells, which the cursor
     * skips.
     */
    private int[][] worldMap;
    private int[][] worldMapIndex;
    /**
     * Level 1–6 of each map cell, or 0 for none. Load step 3 sorts puzzles into six ranking
     * buckets by it, and state 18 copies it into GlobalData.countryLevel.
     */
    private int[][] countryLevel;

    /**
     * Only the lengths of these are read here; they set how many columns the main and pause sub
     * rows wrap over.
     */
    private int[][][] menu2Pos;
    private int[][][] pause2Pos;

    /**
     * The length of helpTitle is the number of help topics. helpMessage[topic] holds that topic's
     * pages, and only its length is read here.
     */
    private final int[] helpTitle;
    private final int[][][] helpMessage;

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
                if (key != -1) {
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
                    byte[] b = FileIO.ResourceRead(ImageFile.imageFileName[54]);
                    byte[] b2;
                    byte[] b3;
                    GlobalData.image_collectionPuchi[0] = FileIO.createImage(b);

                    long tt = System.currentTimeMillis();
                    long tt2 = tt;
                    for (int i = 1; i < GlobalData.image_collectionPuchi.length; i++) {
                        tt = tt2;
                        tt2 = System.currentTimeMillis();

                        b2 = new byte[b.length];
                        System.arraycopy(b, 0, b2, 0, b.length);

                        b3 = FileIO.ResourceRead(ImageFile.imageFileName[(94 + i - 1)]);

                        System.arraycopy(b3, 0, b2, 6, b3.length);

                        tt = tt2;
                        tt2 = System.currentTimeMillis();
                        GlobalData.image_collectionPuchi[i] = FileIO.createImage(b2);
                        tt = tt2;
                        tt2 = System.currentTimeMillis();

                    }

                    // hf2 is reset with the hina image at (6, 250) in its state 0, and pf2 is
                    // reset with init(3, 0), now that their images are loaded.
                    GlobalData.hf2.init();
                    GlobalData.hf2.setImage(GlobalData.image_hina);
                    GlobalData.hf2.setXY(6, 250);
                    GlobalData.hf2.setState(0);

                    GlobalData.pf2.init(3, 0);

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
                if (key == 20) {
                    if (this.select == 1) {
                        GlobalData.gameFirstFlag_2 = 1;
                        GlobalData.save_1();

                        GlobalData.setState(2);
                    } else {
                        this.select += 1;
                    }
                } else if (((key == 17) || (key == 19)) &&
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
                    GlobalData.playVoice(51);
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
                    GlobalData.setSoftKey(1, 0);

                    GlobalData.playBgm(11);

                    if (9 <= this.titleCounter) {
                        if (key == 21) {
                            GlobalData.playSe(24);

                            GlobalData.setState(3);
                        } else if (key != -1) {
                            GlobalData.playSe(24);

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
                    if (key == 21) {
                        GlobalData.setState(2);

                        GlobalData.playSe(25);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);
                        if (this.dialogMenu == 0) {
                            GlobalData.stopSound();
                            GlobalData.main.getOwnerApplication().exit();
                        } else {
                            GlobalData.setState(2);
                        }
                    } else if ((key == 17) || (key == 19)) {
                        this.dialogMenu = (1 - this.dialogMenu);

                        GlobalData.playSe(26);
                    }
                } else if (GlobalData.state == 4) {
                    // State 4 only reacts to key 20. continueFlag is cleared and saved before
                    // loadContinue runs, so the saved continue can be used once. setWorldMapData
                    // then runs on the loaded data before state 65539 is entered.
                    if (key == 20) {
                        for (number = 0; number < this.title_pf.length; number++) {
                            if (this.title_pf[number] != null) {
                                this.title_pf[number].setDelete();
                                this.title_pf[number] = null;
                            }
                        }

                        GlobalData.playSe(24);
                        GlobalData.continueFlag = 0;

                        GlobalData.save_1();

                        GlobalData.loadContinue(0);

                        setWorldMapData();

                        GlobalData.setState(65539);
                    }

                }

            } else if (GlobalData.state == 5) {
                // State 5: key 21 backs out to the title. Key 20 or 22 acts only when no slide is
                // running. Rows 0, 2 and 3 go to states 12, 36 and 40, and row 4 picks state 32 or
                // one of states 6–11 from menuSelect2.
                if (key == 21) {
                    GlobalData.playSe(25);

                    GlobalData.setState(2);
                } else if ((key == 20) || (key == 22)) {
                    if (this.menu2_disX == 0) {
                        GlobalData.playSe(24);

                        if (this.menuSelect == 0)
                            GlobalData.setState(12);
                        else if (this.menuSelect == 1) {
                            int rankingOpenFlag = GlobalData.rankingOpenFlag;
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
                } else if (key == 17) {
                    GlobalData.playSe(26);

                    // Moving up wraps from 0 to 4 and steps over row 1, so 2 goes to 0.
                    this.menuSelect -= 1;
                    if (this.menuSelect < 0) {
                        this.menuSelect = 4;
                    } else if (this.menuSelect == 1) {
                        this.menuSelect = 0;
                    }

                    setMenuMessage();
                } else if (key == 19) {
                    GlobalData.playSe(26);

                    // Moving down wraps from 4 to 0 and steps over row 1, so 0 goes to 2.
                    this.menuSelect += 1;
                    if (4 < this.menuSelect) {
                        this.menuSelect = 0;
                    } else if (this.menuSelect == 1) {
                        this.menuSelect = 2;
                    }

                    setMenuMessage();
                } else if (key == 16) {
                    // Key 16 on row 4 moves the sub row one column left. When idle it starts a
                    // slide at -52; during a rightward slide it moves again and subtracts 52. A
                    // press during a leftward slide changes nothing but still refreshes the
                    // message. Example: at +26 a press picks the previous column and leaves -26.
                    if (this.menuSelect == 4) {
                        if (this.menu2_disX == 0) {
                            GlobalData.playSe(26);

                            this.menuSelect2 -= 1;
                            if (this.menuSelect2 < 0) {
                                this.menuSelect2 = (this.menu2Pos.length - 1);
                            }
                            this.menu2_disX = -52;
                        } else if (this.menu2_disX > 0) {
                            GlobalData.playSe(26);

                            this.menuSelect2 -= 1;
                            if (this.menuSelect2 < 0) {
                                this.menuSelect2 = (this.menu2Pos.length - 1);
                            }
                            this.menu2_disX -= 52;
                        }

                        setMenuMessage();
                    }
                } else if ((key == 18) && (this.menuSelect == 4)) {
                    // Key 18 mirrors key 16. When idle it starts the slide at +52, and during a
                    // leftward slide it adds 52.
                    if (this.menu2_disX == 0) {
                        GlobalData.playSe(26);

                        this.menuSelect2 += 1;
                        if (this.menu2Pos.length - 1 < this.menuSelect2) {
                            this.menuSelect2 = 0;
                        }

                        this.menu2_disX = 52;
                    } else if (this.menu2_disX < 0) {
                        GlobalData.playSe(26);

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
                if (key == 21) {
                    GlobalData.playSe(25);

                    GlobalData.setState(5);
                } else if ((key == 20) || (key == 22)) {
                    GlobalData.playSe(24);

                    GlobalData.setState(5);
                } else if ((key == 17) || (key == 18)) {
                    if (GlobalData.soundVol < 5) {
                        GlobalData.playSe(26);

                        GlobalData.soundVol += 1;
                        GlobalData.vol(GlobalData.soundVol);
                    }
                } else if (((key == 19) || (key == 16)) &&
                        (GlobalData.soundVol > 0)) {
                    GlobalData.playSe(26);

                    GlobalData.soundVol -= 1;
                    GlobalData.vol(GlobalData.soundVol);
                }

                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 7) {
                if (key == 21) {
                    GlobalData.playSe(25);

                    GlobalData.setState(5);
                } else if ((key == 20) || (key == 22)) {
                    GlobalData.playSe(24);

                    GlobalData.setState(5);
                } else if ((key == 19) || (key == 16)) {
                    // State 7: gomuSpeed cycles through 0–3 in both directions, so 0 - 1 wraps to
                    // 3 and 3 + 1 wraps to 0.
                    GlobalData.playSe(26);

                    GlobalData.gomuSpeed -= 1;
                    if (GlobalData.gomuSpeed < 0) {
                        GlobalData.gomuSpeed = 3;
                    }

                } else if ((key == 17) || (key == 18)) {
                    GlobalData.playSe(26);

                    GlobalData.gomuSpeed += 1;
                    if (3 < GlobalData.gomuSpeed) {
                        GlobalData.gomuSpeed = 0;
                    }

                }

                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 8) {
                // States 8–10 each flip one setting with 1 - x on any of keys 16–19, which keeps
                // the value 0 or 1 as long as it starts as 0 or 1.
                if (key == 21) {
                    GlobalData.playSe(25);

                    GlobalData.setState(5);
                } else if ((key == 20) || (key == 22)) {
                    GlobalData.playSe(24);

                    GlobalData.setState(5);
                } else if ((key == 19) || (key == 17) || (key == 16) || (key == 18)) {
                    GlobalData.playSe(26);

                    GlobalData.autoPuchi = (1 - GlobalData.autoPuchi);
                }

                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 9) {
                if (key == 21) {
                    GlobalData.playSe(25);

                    GlobalData.setState(5);
                } else if ((key == 20) || (key == 22)) {
                    GlobalData.playSe(24);

                    GlobalData.setState(5);
                } else if ((key == 19) || (key == 17) || (key == 16) || (key == 18)) {
                    GlobalData.playSe(26);

                    GlobalData.gomuLoopFlag = (1 - GlobalData.gomuLoopFlag);
                }

                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 10) {
                if (key == 21) {
                    GlobalData.playSe(25);

                    GlobalData.setState(5);
                } else if ((key == 20) || (key == 22)) {
                    GlobalData.playSe(24);

                    GlobalData.setState(5);
                } else if ((key == 19) || (key == 17) || (key == 16) || (key == 18)) {
                    GlobalData.playSe(26);

                    GlobalData.puchiPosFlag = (1 - GlobalData.puchiPosFlag);
                }

                GlobalData.hf2.mainProcess(key, ks);
            } else if (GlobalData.state == 11) {
                if (key == 21) {
                    GlobalData.playSe(25);

                    GlobalData.setState(5);
                } else if ((key == 20) || (key == 22)) {
                    GlobalData.playSe(24);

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
                } else if ((key == 17) || (key == 19)) {
                    GlobalData.playSe(26);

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
                    if (key == 20) {
                        GlobalData.playSe(24);
                        GlobalData.gameFirstFlag = 1;
                        setWorldMessage();
                    }
                } else {
                    if (GlobalData.gf2.getState() == 31) {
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
                GlobalData.playBgm(11);
                if (key == 21) {
                    GlobalData.playSe(25);

                    GlobalData.setState(5);
                } else if ((key == 20) || (key == 22)) {
                    if (GlobalData.gameFirstFlag == 0) {
                        GlobalData.playSe(24);
                        GlobalData.gameFirstFlag = 1;

                        setWorldMessage();
                    } else {
                        // Confirm opens the puzzle list of the country under the cursor if its
                        // open flag is 0 or more. The window shows min(5, puzzle count) rows, so a
                        // country with 3 puzzles shows 3 and one with 8 shows 5.
                        this.selectCountryId = (this.worldMapIndex[this.cursorY][this.cursorX] - 1);
                        if (this.countryOpenFlag[this.selectCountryId] >= 0) {
                            GlobalData.playSe(24);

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
                } else if (key == 17) {
                    if (GlobalData.gameFirstFlag == 1) {
                        GlobalData.playSe(26);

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
                } else if (key == 19) {
                    if (GlobalData.gameFirstFlag == 1) {
                        GlobalData.playSe(26);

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
                } else if (key == 18) {
                    if (GlobalData.gameFirstFlag == 1) {
                        GlobalData.playSe(26);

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
                } else if ((key == 16) &&
                        (GlobalData.gameFirstFlag == 1)) {
                    GlobalData.playSe(26);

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
                if (GlobalData.gf2.getState() == 4) {
                    if (getWaitTime()) {
                        GlobalData.gf2.setState(32, null);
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
                        if (this.clearAll == 468) {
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
                        if (this.clearAll == 468) {
                            freeSpace = 2;
                        }
                    }

                    // When clearAll is 468, freeSpace is 2; if every recordRank is also at least
                    // 4, it becomes 3.
                    if (this.clearAll == 468) {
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
                } else if (GlobalData.gf2.getState() == 1) {
                    // On leaving, gf2 goes to state 4 and result_collection_flag picks the next
                    // state: 2 goes to state 17, 1 to state 15, and anything else back to the map.
                    // The three save calls run after setState.
                    GlobalData.gf2.setState(4, null);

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
                    if (((key == 20) || (key == 21)) &&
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
                            GlobalData.mesId = 7;
                            GlobalData.mesIndex = 0;

                            GlobalData.playSe(19);
                            if (GlobalData.hf2.getAnimeId() != 8) {
                                GlobalData.hf2.setAnimeId(8, 0);
                            }
                        }

                    }

                    GlobalData.hf2.mainProcess(-1, 0);
                } else if (GlobalData.state == 18) {
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(13);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);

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
                    } else if (key == 17) {
                        // Up scrolls the window when the cursor would reach its top row, while
                        // drawIndex can still go down; at the top of the list it only moves the
                        // cursor. Example with 8 puzzles and 5 rows: select 2 with drawIndex 1
                        // becomes select 1 with drawIndex 0.
                        if (this.select - 1 <= this.drawIndex) {
                            if (this.drawIndex > 0) {
                                this.drawIndex -= 1;
                                this.select -= 1;

                                GlobalData.playSe(26);
                            } else if (this.select != 0) {
                                this.select -= 1;
                                GlobalData.playSe(26);
                            }
                        } else {
                            this.select -= 1;
                            GlobalData.playSe(26);
                        }

                        // The hint line names the genre of the selected puzzle. puzzleGenre is
                        // 1-based, so genre 1 reads str[81], which is placed in corner brackets
                        // after str[132].
                        GlobalData.tempMessage[1] = GlobalData.str[132] + "「" + GlobalData.str[(81 + GlobalData.puzzleGenre[this.countryData[this.selectCountryId][this.select]] - 1)] + "」";
                    } else if (key == 19) {
                        // Down scrolls once the cursor would reach the window's last row, while
                        // rows remain below it. Example with 8 puzzles and 5 rows: select 3 with
                        // drawIndex 0 becomes select 4 with drawIndex 1. Once drawIndex is 3 the
                        // window is at the end and the cursor moves on alone up to 7.
                        if (this.drawIndex + this.drawSize - 1 <= this.select + 1) {
                            if (this.drawIndex + this.drawSize < this.countryData[this.selectCountryId].length) {
                                this.drawIndex += 1;
                                this.select += 1;

                                GlobalData.playSe(26);
                            } else if (this.select != this.countryData[this.selectCountryId].length - 1) {
                                this.select += 1;

                                GlobalData.playSe(26);
                            }
                        } else {
                            this.select += 1;

                            GlobalData.playSe(26);
                        }

                        GlobalData.tempMessage[1] = GlobalData.str[132] + "「" + GlobalData.str[(81 + GlobalData.puzzleGenre[this.countryData[this.selectCountryId][this.select]] - 1)] + "」";
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 19) {
                    // State 19: dialogMenu 0 clears every naviFlag before the puzzle starts.
                    // Either answer starts the puzzle through state 22, and key 21 goes back to
                    // the list.
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(18);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);
                        if (this.dialogMenu == 0) {
                            for (number = 0; number < GlobalData.naviFlag.length; number++) {
                                GlobalData.naviFlag[number] = 0;
                            }

                            GlobalData.setState(22);
                        } else {
                            GlobalData.setState(22);
                        }
                    } else if ((key == 17) || (key == 19)) {
                        GlobalData.playSe(26);

                        this.dialogMenu = (1 - this.dialogMenu);
                    }
                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 20) {
                    // State 20: dialogMenu 0 starts the puzzle, going through state 19 for country
                    // index 48 with naviFlag[1] set. dialogMenu 1 goes to state 21, which returns
                    // to the list on key 20 or 21.
                    if (key == 21) {
                        GlobalData.setState(18);

                        GlobalData.playSe(25);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);
                        if (this.dialogMenu == 0) {
                            if ((this.selectCountryId == 48) && (GlobalData.naviFlag[1] != 0))
                                GlobalData.setState(19);
                            else
                                GlobalData.setState(22);
                        } else {
                            GlobalData.setState(21);
                        }
                    } else if ((key == 17) || (key == 19)) {
                        GlobalData.playSe(26);

                        this.dialogMenu = (1 - this.dialogMenu);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 21) {
                    if ((key == 21) || (key == 20)) {
                        GlobalData.playSe(24);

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
                            GlobalData.setState(65537);
                    } else {
                        GlobalData.waipIndex -= 10;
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
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(65543);
                    } else if ((key == 20) || (key == 22)) {
                        if (this.menu2_disX == 0) {
                            GlobalData.playSe(24);
                            if (this.pauseSelect == 0) {
                                GlobalData.gameSub.setWaitTime(500);

                                GlobalData.setState(65543);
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
                    } else if (key == 17) {
                        GlobalData.playSe(26);

                        this.pauseSelect -= 1;
                        if (this.pauseSelect < 0) {
                            this.pauseSelect = 4;
                        }

                        setPauseMessage();
                    } else if (key == 19) {
                        GlobalData.playSe(26);

                        this.pauseSelect += 1;
                        if (4 < this.pauseSelect) {
                            this.pauseSelect = 0;
                        }

                        setPauseMessage();
                    } else if (key == 16) {
                        if (this.pauseSelect == 4) {
                            if (this.menu2_disX == 0) {
                                GlobalData.playSe(26);

                                this.pauseSelect2 -= 1;
                                if (this.pauseSelect2 < 0) {
                                    this.pauseSelect2 = (this.pause2Pos.length - 1);
                                }

                                this.menu2_disX = -52;
                            } else if (this.menu2_disX > 0) {
                                GlobalData.playSe(26);

                                this.pauseSelect2 -= 1;
                                if (this.pauseSelect2 < 0) {
                                    this.pauseSelect2 = (this.pause2Pos.length - 1);
                                }

                                this.menu2_disX -= 52;
                            }

                            setPauseMessage();
                        }
                    } else if ((key == 18) && (this.pauseSelect == 4)) {
                        if (this.menu2_disX == 0) {
                            GlobalData.playSe(26);

                            this.pauseSelect2 += 1;
                            if (this.pause2Pos.length - 1 < this.pauseSelect2) {
                                this.pauseSelect2 = 0;
                            }

                            this.menu2_disX = 52;
                        } else if (this.menu2_disX < 0) {
                            GlobalData.playSe(26);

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
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(23);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);

                        GlobalData.setState(23);
                    } else if ((key == 17) || (key == 18)) {
                        if (GlobalData.soundVol < 5) {
                            GlobalData.playSe(26);

                            GlobalData.soundVol += 1;
                            GlobalData.vol(GlobalData.soundVol);
                        }
                    } else if (((key == 19) || (key == 16)) &&
                            (GlobalData.soundVol > 0)) {
                        GlobalData.playSe(26);

                        GlobalData.soundVol -= 1;
                        GlobalData.vol(GlobalData.soundVol);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 25) {
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(23);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);

                        GlobalData.setState(23);
                    } else if ((key == 19) || (key == 16)) {
                        GlobalData.playSe(26);

                        GlobalData.gomuSpeed -= 1;
                        if (GlobalData.gomuSpeed < 0) {
                            GlobalData.gomuSpeed = 3;
                        }
                        // During play the new speed is also passed straight to gf.
                        GlobalData.gf.setWalkSpeed(GlobalData.gomuSpeed);
                    } else if ((key == 17) || (key == 18)) {
                        GlobalData.playSe(26);

                        GlobalData.gomuSpeed += 1;
                        if (3 < GlobalData.gomuSpeed) {
                            GlobalData.gomuSpeed = 0;
                        }
                        GlobalData.gf.setWalkSpeed(GlobalData.gomuSpeed);
                    }
                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 26) {
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(23);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);

                        GlobalData.setState(23);
                    } else if ((key == 17) || (key == 19) || (key == 16) || (key == 18)) {
                        GlobalData.playSe(26);

                        GlobalData.autoPuchi = (1 - GlobalData.autoPuchi);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 27) {
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(23);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);

                        GlobalData.setState(23);
                    } else if ((key == 17) || (key == 19) || (key == 16) || (key == 18)) {
                        GlobalData.playSe(26);

                        GlobalData.gomuLoopFlag = (1 - GlobalData.gomuLoopFlag);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 28) {
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(23);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);

                        GlobalData.setState(23);
                    } else if ((key == 17) || (key == 19) || (key == 16) || (key == 18)) {
                        GlobalData.playSe(26);

                        GlobalData.puchiPosFlag = (1 - GlobalData.puchiPosFlag);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 29) {
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(23);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);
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
                    } else if ((key == 17) || (key == 19)) {
                        GlobalData.playSe(26);

                        this.dialogMenu = (1 - this.dialogMenu);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 30) {
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(23);
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);
                        // State 30: dialogMenu 0 saves and returns to the title without writing
                        // continue data.
                        if (this.dialogMenu == 0) {
                            GlobalData.save_1();

                            GlobalData.setState(2);
                        } else if (this.dialogMenu == 1) {
                            GlobalData.setState(23);
                        }
                    } else if ((key == 17) || (key == 19)) {
                        GlobalData.playSe(26);

                        this.dialogMenu = (1 - this.dialogMenu);
                    }

                    GlobalData.hf2.mainProcess(key, ks);
                } else if (GlobalData.state == 31) {
                    // State 31: drawSize holds the phase. 0 is scrolling in; 1 follows a gameMode
                    // 0 scroll with a 2000 wait; 2 is browsing; 3 and 4 are finished with the rank
                    // shown, 4 when gameClearFlag is set. Keys are handled before the automatic
                    // scroll at the bottom.
                    if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);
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
                                        GlobalData.hf2.setState(0);
                                        GlobalData.hf2.setAnimeId(6, 0);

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
                                    GlobalData.hf2.setState(0);
                                    GlobalData.hf2.setAnimeId(6, 0);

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
                                if ((GlobalData.congratulationsFlag < 3) && (this.clearAll == 468)) {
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
                    } else if (key == 17) {
                        // Browsing moves 18 per press between 90 and the end. The end is a
                        // multiple of 18, so upward steps stop at 90.
                        if ((2 <= this.drawSize) &&
                                (90 < this.result_y)) {
                            GlobalData.playSe(26);

                            this.result_y -= 18;
                        }
                    } else if ((key == 19) &&
                            (2 <= this.drawSize) &&
                            (this.result_y < GlobalData.result_puchi.length * 18)) {
                        GlobalData.playSe(26);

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
                    if (key == 21) {
                        GlobalData.playSe(25);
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
                    } else if ((key == 20) || (key == 22)) {
                        GlobalData.playSe(24);

                        GlobalData.setState(35);
                    } else if (key == 17) {
                        GlobalData.playSe(26);
                        if (this.helpSelect == 0)
                            this.helpSelect = (this.helpTitle.length - 1);
                        else {
                            this.helpSelect -= 1;
                        }
                    } else if (key == 19) {
                        GlobalData.playSe(26);
                        if (this.helpTitle.length - 1 == this.helpSelect)
                            this.helpSelect = 0;
                        else {
                            this.helpSelect += 1;
                        }
                    }

                    GlobalData.lm2.mainProcess(key, ks);
                } else if (GlobalData.state == 35) {
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(34);
                    } else if (key == 16) {
                        // State 35: pages turn only when the topic has more than one, wrapping at
                        // both ends.
                        if (1 < this.helpMessage[this.helpSelect].length) {
                            GlobalData.playSe(26);

                            this.helpPage -= 1;
                            if (this.helpPage < 0) {
                                this.helpPage = (this.helpMessage[this.helpSelect].length - 1);
                            }

                        }

                    } else if ((key == 18) &&
                            (1 < this.helpMessage[this.helpSelect].length)) {
                        GlobalData.playSe(26);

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
                    if (key == 21) {
                        GlobalData.playSe(25);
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
                    } else if (key == 20) {
                        // Key 20 opens the detail view only for an item already collected.
                        if (GlobalData.collectionFlag[GlobalData.collectionSelect] != 0) {
                            GlobalData.setState(39);
                        }
                    } else if (key == 17) {
                        GlobalData.playSe(26);
                        // The collection grid has 3 columns and 5 rows, with collectionSelect =
                        // row * 3 + column, and it wraps on every edge. Up from 1 gives 13, down
                        // from 13 gives 1, right from 5 gives 3, and left from 3 gives 5.
                        if (GlobalData.collectionSelect / 3 == 0)
                            GlobalData.collectionSelect += 12;
                        else {
                            GlobalData.collectionSelect -= 3;
                        }
                        setCollectionMessage();
                    } else if (key == 19) {
                        GlobalData.playSe(26);
                        if (GlobalData.collectionSelect / 3 == 4)
                            GlobalData.collectionSelect -= 12;
                        else {
                            GlobalData.collectionSelect += 3;
                        }
                        setCollectionMessage();
                    } else if (key == 18) {
                        GlobalData.playSe(26);
                        if (GlobalData.collectionSelect % 3 == 2)
                            GlobalData.collectionSelect -= 2;
                        else {
                            GlobalData.collectionSelect += 1;
                        }
                        setCollectionMessage();
                    } else if (key == 16) {
                        GlobalData.playSe(26);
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
                    if (GlobalData.gf2.getState() == 28) {
                        GlobalData.setState(38);
                    }

                    if (GlobalData.collectionPuchiFlag2 > 0) {
                        GlobalData.collectionPuchiFlag2 -= 1;
                    }

                    GlobalData.lm2.setDrawSort();
                    GlobalData.lm2.mainProcess(key, ks);

                    GlobalData.hf2.mainProcess(key, ks);
                    if (key == 17) {
                        GlobalData.playSe(26);
                        if (GlobalData.collectionSelect / 3 == 0)
                            GlobalData.collectionSelect += 12;
                        else {
                            GlobalData.collectionSelect -= 3;
                        }
                        setCollectionMessage();
                    } else if (key == 19) {
                        GlobalData.playSe(26);
                        if (GlobalData.collectionSelect / 3 == 4)
                            GlobalData.collectionSelect -= 12;
                        else {
                            GlobalData.collectionSelect += 3;
                        }
                        setCollectionMessage();
                    } else if (key == 18) {
                        GlobalData.playSe(26);
                        if (GlobalData.collectionSelect % 3 == 2)
                            GlobalData.collectionSelect -= 2;
                        else {
                            GlobalData.collectionSelect += 1;
                        }
                        setCollectionMessage();
                    } else if (key == 16) {
                        GlobalData.playSe(26);
                        if (GlobalData.collectionSelect % 3 == 0)
                            GlobalData.collectionSelect += 2;
                        else {
                            GlobalData.collectionSelect -= 1;
                        }
                        setCollectionMessage();
                    }
                } else if (GlobalData.state == 40) {
                    // State 40 only listens for key 21, which returns to the main menu.
                    if (key == 21) {
                        GlobalData.playSe(25);

                        GlobalData.setState(5);
                    }

                    GlobalData.lm2.mainProcess(key, ks);
                }
            } else {
                // States 15 and 16 return to the map on key 20 or 21 once the wait time has
                // passed.
                if (((key == 20) || (key == 21)) &&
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

}
