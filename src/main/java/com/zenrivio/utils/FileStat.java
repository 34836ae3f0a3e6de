/*
 * Holds a file's type code and permission bits, which default to other and none. copyFrom with
 * null leaves both unchanged.
 */
package com.zenrivio.utils;

public class FileStat {
	
	public final static int FT_OTH  = 0;
	public final static int FT_REG  = 1;
	public final static int FT_DIR  = 2;
	public final static int FT_BLK  = 3;
	public final static int FT_CHR  = 4;
	public final static int FT_FIFO = 5;
	public final static int FT_LNK  = 6;
	public final static int FT_SOCK = 7;
	
	/**
	 * Permission values are single bits that can be combined; for example, read plus write is 4 |
	 * 2 = 6.
	 */
	public final static int PERM_NONE  = 0;
	public final static int PERM_EXE   = 1;
	public final static int PERM_WRITE = 2;
	public final static int PERM_READ  = 4;
	
	private int type = FT_OTH;
	private int perm = PERM_NONE;
	
	public FileStat() {}
	
	public FileStat(int type, int perm) {
		this.type = type;
		this.perm = perm;
	}
	
	public int getType() {
		return type;
	}
	
	public int getPerm() {
		return perm;
	}
	
	public void copyFrom(FileStat other) {
		if (other != null) {
			this.type = other.type;
			this.perm = other.perm;
		}
	}
	
}
