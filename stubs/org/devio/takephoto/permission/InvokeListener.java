// Stand-in for TakePhoto (org.devio.takephoto), not served by any registry: asked before a capture or pick runs.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
