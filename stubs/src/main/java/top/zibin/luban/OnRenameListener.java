// Stand-in for Luban's OnRenameListener (see Luban.java): names the compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
