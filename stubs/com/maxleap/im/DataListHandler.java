/* Stand-in for the MaxLeap IM client's list callback (see MLParrot). */
package com.maxleap.im;

import java.util.List;

public interface DataListHandler<T> {
    void onSuccess(List<T> list);

    void onError(ParrotException e);
}
