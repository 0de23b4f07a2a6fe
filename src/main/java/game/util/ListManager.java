/*
 * Head node of both lists and the driver of each frame. add links nodes right after the head.
 * mainProcess and paintProcess sort their list, then call nodes in ascending level order, stopping
 * at the first level above that list's exeLevel cap, which is 255 by default. The head itself is
 * never called, because each walk starts at its successor.
 */
package game.util;

import com.nttdocomo.ui.Graphics;

public class ListManager extends ListFactor
implements ListConfig
{
	private ListFactor[] firstFactor;
	private ListFactor exeFactor;
	private int[] exeLevel;
	private String err = null;
	public ListManager(){
		firstFactor = new ListFactor[LIST_NO];
		exeLevel = new int[LIST_NO];

		for(int i=0;i<LIST_NO;i++)
		{
			firstFactor[i] 	= this;
			exeLevel[i] 		= LIST_LEVEL_MAX;
		}
	}

	/**
	 * For each list, skips a node already linked there or set to level -1. Otherwise it inserts
	 * the node after the head and leaves placement to the next sort.
	 */
	public void add(ListFactor obj){
		for(int i=0;i<LIST_NO;i++)
		{
			if( obj.checkList(i)==false && obj.getLevel(i)!=LIST_LEVEL_NON )
			{
				firstFactor[i].addNext(obj,i);
				firstFactor[i].setFlag( LIST_SORT_ON, i );
			}
		}
	}

	public void mainProcess(int event ,int keyCode){
		firstFactor[LIST_EXE].sort(LIST_EXE);
		exeFactor = firstFactor[LIST_EXE].getNext(LIST_EXE);
		while ( exeFactor != null 
				&& exeLevel[LIST_EXE] >= exeFactor.getLevel(LIST_EXE) ){
			// Nodes at level -1 or lower are passed over but still traversed.
			if ( LIST_LEVEL_NON < exeFactor.getLevel(LIST_EXE) ){
				exeFactor.mainProcess(event ,keyCode);
			}
			exeFactor = exeFactor.getNext(LIST_EXE);
		}
	}

	public void paintProcess(Graphics g){
		firstFactor[LIST_PAINT].sort(LIST_PAINT);
		exeFactor = firstFactor[LIST_PAINT].getNext(LIST_PAINT);
		while ( exeFactor != null 
				&& exeLevel[LIST_PAINT] >= exeFactor.getLevel(LIST_PAINT) ){
			if ( LIST_LEVEL_NON < exeFactor.getLevel(LIST_PAINT) ){
				exeFactor.paintProcess(g);
			}
			exeFactor = exeFactor.getNext(LIST_PAINT);
		}

	}

	public void deleteList(){
		deleteList(LIST_LEVEL_0);
	}
	
	/**
	 * Marks every node at or above deleteLevel in both lists, then sorts each list at once to
	 * unlink them; the default of level 0 clears all nodes of non-negative level.
	 */
	public void deleteList(int deleteLevel){
		for( int i=0; i<LIST_NO; i++ ){
			exeFactor = firstFactor[i].getNext(i);
			while( exeFactor!=null ){
				if(deleteLevel <= exeFactor.getLevel(i))
					exeFactor.setDelete(i);
				exeFactor = exeFactor.getNext(i);
			}
			firstFactor[i].sort(i);
		}
	}

	public void setExeLevel(int id,int level){
		exeLevel[id] = level;
	}
	
	/**
	 * Forces the paint list to be reordered on the next paintProcess.
	 */
	public void setDrawSort(){
		firstFactor[LIST_PAINT].setFlag( LIST_SORT_ON, LIST_PAINT );
	}
	
	public String debug(){
		return err ;
	}
}
