package com.nokia.em.bts.common.software;

import java.util.List;

/**
 * Shows the release of the selected package: remembers its key and files for the selection, and shows the
 * release and its details.
 */
class ReleaseLoadedTask implements Runnable
{
    private final SoftwareUpdateDialog dialog;
    private final String title;

    ReleaseLoadedTask(final SoftwareUpdateDialog dialog, final String title)
    {
        this.dialog = dialog;
        this.title = title;
    }

    @Override
    public void run()
    {
        final Object selected = dialog.fileSelector.getSelectedItem();
        final String item = selected == null ? "" : selected.toString();
        List<ReleaseItem> items = dialog.listMap.get(item);
        if (items == null)
        {
            items = dialog.fileList;
            dialog.listMap.put(item, items);
        }
        dialog.keyMap.put(item, title);
        dialog.releaseKey = null;

        dialog.releaseInfo = new ReleaseInfo(title, items);
        dialog.detailLabel.setText(title);
        dialog.infoLabel.setText(dialog.releaseInfo.getDetail());
        dialog.okButton.setEnabled(dialog.fileSelector.getItemCount() > 1);
    }
}
