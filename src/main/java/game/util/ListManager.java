package game.util;

import com.nttdocomo.ui.Graphics;

/**
 * The head of both lists. It is never processed itself; iteration starts from its next node.
 */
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
			exeLevel[i] 		= LIST_LEVE_MAX;
		}
	}

	public void add(ListFactor obj){
		for(int i=0;i<LIST_NO;i++)
		{
			// Skips lists obj is already in and lists where its level is LIST_LEVEL_NON. obj goes
			// right after the head, and the sort flag is set so the next sort places it.
			if( obj.checkList(i)==false && obj.getLevel(i)!=LIST_LEVEL_NON )
			{
				firstFactor[i].addNext(obj,i);
				firstFactor[i].setFlag( LIST_SORT_ON, i );
			}
		}
	}

	public void mainProcess(int event ,int keyCode){
		firstFactor[0].sort(0);
		exeFactor = firstFactor[0].getNext(0);
		// Lists are sorted ascending, so the first node above exeLevel ends the walk. The default
		// of 255 runs everything.
		while ( exeFactor != null 
				&& exeLevel[0] >= exeFactor.getLevel(0) ){
			if ( LIST_LEVEL_NON < exeFactor.getLevel(0) ){
				exeFactor.mainProcess(event ,keyCode);
			}
			exeFactor = exeFactor.getNext(0);
		}
	}

	public void paintProcess(Graphics g){
		firstFactor[1].sort(1);
		exeFactor = firstFactor[1].getNext(1);
		while ( exeFactor != null 
				&& exeLevel[1] >= exeFactor.getLevel(1) ){
			if ( LIST_LEVEL_NON < exeFactor.getLevel(1) ){
				exeFactor.paintProcess(g);
			}
			exeFactor = exeFactor.getNext(1);
		}

	}

	public void deleteList(){
		deleteList(0);
	}
	
	/**
	 * Marks every node at or above deleteLevel, then sort() unlinks them. The default of 0 removes
	 * every non-negative level.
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
	 * Forces a re-sort of the paint list on the next paintProcess.
	 */
	public void setDrawSort(){
		firstFactor[1].setFlag( LIST_SORT_ON, LIST_PAINT );
	}
	
	public String debug(){
		return err ;
	}
}
