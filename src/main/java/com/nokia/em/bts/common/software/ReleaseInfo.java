package com.nokia.em.bts.common.software;

import java.util.List;

/**
 * The release shown for the selected package: its key and the files that it holds.
 */
public class ReleaseInfo
{
    private final String releaseKey;
    private final List<ReleaseItem> items;

    public ReleaseInfo(final String releaseKey, final List<ReleaseItem> items)
    {
        this.releaseKey = releaseKey;
        this.items = items;
    }

    /**
     * The details of the release: its key, then each file with its version.
     */
    public String getDetail()
    {
        final StringBuilder detail = new StringBuilder(releaseKey == null ? "" : releaseKey);
        if (items != null)
        {
            for (ReleaseItem item : items)
            {
                detail.append('\n').append(item.getName());
                if (item.getVersion() != null)
                {
                    detail.append(' ').append(item.getVersion());
                }
            }
        }
        return detail.toString();
    }
}
