/*
 * Shared constants: indices for the two lists (execution and painting), their level values,
 * sort-flag values and task states. Level -2 marks a node for removal at the next sort, and -1
 * marks one that is kept out.
 */
package game.util;

public interface ListConfig {
	int LIST_NO = 2;
	int LIST_EXE = 0;
	int LIST_PAINT = 1;

	int LIST_LEVEL_DELETE = -2;
	int LIST_LEVEL_NON = -1;
	int LIST_LEVEL_0 = 0;
	int LIST_LEVEL_1 = 16;
	int LIST_LEVEL_2 = 32;
	int LIST_LEVEL_3 = 48;
	int LIST_LEVEL_4 = 64;
	int LIST_LEVEL_5 = 80;
	int LIST_LEVEL_6 = 96;
	int LIST_LEVEL_7 = 112;
	int LIST_LEVEL_8 = 128;
	int LIST_LEVEL_9 = 144;
	int LIST_LEVEL_MAX = 255;
	
	int LIST_SORT_OFF = 0;
	int LIST_SORT_ON = 1;
	
	int TASK_RUN = 0;
	int TASK_STOP = 1;
}
