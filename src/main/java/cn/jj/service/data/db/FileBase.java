package cn.jj.service.data.db;

import java.io.Serializable;

/**
 * Base of the data the DataAdapter serializes to a file: the version it was written with, which
 * the reader compares to its own before using the data.
 */
public class FileBase implements Serializable {
	private static final long serialVersionUID = 1L;

	private int version;

	public FileBase(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}
}
