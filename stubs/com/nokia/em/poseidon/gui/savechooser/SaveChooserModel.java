// Stand-in for the framework's save-chooser model: what the save chooser proposes (name, folder, filters, owner).
package com.nokia.em.poseidon.gui.savechooser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.filechooser.FileFilter;

public class SaveChooserModel {
    private String fileName;
    private String title;
    private String directory;
    private String extension;
    private JFrame parentFrame;
    private JComponent accessory;
    private final List<FileFilter> fileFilters = new ArrayList<FileFilter>();

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public JFrame getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(JFrame parentFrame) {
        this.parentFrame = parentFrame;
    }

    public JComponent getAccessory() {
        return accessory;
    }

    public void setAccessory(JComponent accessory) {
        this.accessory = accessory;
    }

    public List<FileFilter> getFileFilters() {
        return fileFilters;
    }

    public void addFileFilter(FileFilter filter) {
        fileFilters.add(filter);
    }

    /** Proposes the path: a folder, or a file in its folder. */
    public void setSelectedPath(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            directory = file.getPath();
            fileName = null;
        } else {
            directory = file.getParent();
            fileName = file.getName();
        }
    }
}
