/*
 * Routing-service contract that supplies the WeChat-binding dialog from another module.
 */
package com.galmeto.base.bridge

import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

interface IUserProvider :IProvider{
   fun newWxBindDialog():BaseDialogFragment

}
