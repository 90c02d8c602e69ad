package com.nokia.em.bts.common.software;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A parsed release description: the release key, the software type and the files of the release.
 */
@Getter
@AllArgsConstructor
public class ReleaseDescription
{
    private final String releaseKey;
    private final String softwareType;
    private final List<ReleaseItem> items;
}
