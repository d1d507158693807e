/*
 * Plain data holder for one photo: content id, size, path, bucket id and rotation.
 */
package jp.melvoza.girlspic.plus.adapter.item;

public class PhotoItem {
	public long contentId;
	public long size;
	public String path;
	public String bucketId;
	public float rotate;
}
