/*
 * Member-less CreationExtras key, so lookups match by instance identity.
 */
package dispatch;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelKey implements CreationExtras.Key {}
