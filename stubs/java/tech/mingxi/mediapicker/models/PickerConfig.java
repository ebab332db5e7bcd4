// Stand-in for MXMediaPicker's PickerConfig (tech.mingxi.mediapicker.models), written from the
// app's callers: the settings they pass to MXMediaPicker.setPickerConfig. multiSelect and
// multiSelectMaxCount shape the system picker and cap the items handed back; fileType, allowCamera
// and folderMode are kept as given, since the system picker has no such options (chooseImage always
// asks for images).
package tech.mingxi.mediapicker.models;

public class PickerConfig {

    private int fileType;
    private boolean allowCamera;
    private int folderMode;
    private boolean multiSelect;
    private int multiSelectMaxCount = Integer.MAX_VALUE;

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setAllowCamera(boolean allowCamera) {
        this.allowCamera = allowCamera;
    }

    public void setFolderMode(int folderMode) {
        this.folderMode = folderMode;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setMultiSelectMaxCount(int multiSelectMaxCount) {
        this.multiSelectMaxCount = multiSelectMaxCount;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getMultiSelectMaxCount() {
        return multiSelectMaxCount;
    }
}
