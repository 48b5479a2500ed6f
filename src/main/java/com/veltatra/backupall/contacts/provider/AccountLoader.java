/*
 * Builds the account list used by the contacts backup. loadAccounts wraps each account that
 * AccountManager reports in an AccountInfo holding its name and type. It passes that AccountInfo
 * to ContactQueries.countRawContactsForAccount, then attaches an icon that loadAccountIcon finds
 * through the authenticator registered for the account's type.
 */
package com.veltatra.backupall.contacts.provider;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.veltatra.backupall.contacts.model.AccountInfo;

import java.util.ArrayList;

public class AccountLoader {

    /**
     * Returns the icon of the first authenticator whose type equals the account type, or null when
     * none matches; PackageManager.getDrawable can also give null when the icon cannot be
     * resolved.
     */
    private static Drawable loadAccountIcon(Context context,AccountInfo accountInfo){
        Drawable result =null;
        AccountManager am= AccountManager.get(context);
        AuthenticatorDescription[] ads = am.getAuthenticatorTypes();
        for(AuthenticatorDescription ad:ads)
        {
            if(ad.type.equals(accountInfo.getAccountType()))
            {
                result = context.getPackageManager().getDrawable(ad.packageName, ad.iconId, null);
                break;
            }
        }
        return result;
    }
    public static ArrayList loadAccounts(Context context){
        AccountManager manager=AccountManager.get(context);
        Account[] accounts=manager.getAccounts();
        ArrayList<AccountInfo> result=new ArrayList<AccountInfo>();
        // With no accounts the caller gets an empty list, not null.
        if(accounts != null && accounts.length > 0){
            for(Account account:accounts){
                AccountInfo info=new AccountInfo();
                info.setAccountName(account.name);
                info.setAccountType(account.type);
                ContactQueries.countRawContactsForAccount(context,info);
                info.setIcon(loadAccountIcon(context,info));
                result.add(info);
            }
        }
        return result;
    }
}
