package com.obraro.networks.data;

import com.obraro.networks.common.CommonLog;

/**
 * Holds the first error recorded; later errors are ignored until it is cleared.
 */
public class InfoBase {
	/**
	 *  Error  : 전문의 코드
	 */
	private String mStrErrorCode;

	/**
	 * Error : Error 메시지
	 */
	private String mStrErrorMsg;

	public InfoBase() {
		mStrErrorCode = "";
		mStrErrorMsg = "";
	}

	/**
	 * the 전문의 코드를 반환
	 * 
	 * @return 전문의 코드
	 */
	public String GetStrErrorCode() {
		return mStrErrorCode;
	}

	/**
	 * Error : Error 메시지를 반환
	 * 
	 * @return Error : Error 메시지
	 */
	public String GetStrErrorMsg() {
		return mStrErrorMsg;
	}

	/**
	 * Error : Error 정보를 초기화
	 */
	public void SetStrClearError() {
		this.mStrErrorMsg = "";
		this.mStrErrorCode = "";
	}

	/**
	 * Keeps the first error only; a non-empty code marks the object as failed.
	 */
	public void SetStrError(String strErrorCode, String strErrorMsg) {
		if (IsError() == false) {
			this.mStrErrorCode = strErrorCode;
			this.mStrErrorMsg = strErrorMsg;
			
			CommonLog.SetFileLog(strErrorCode, strErrorMsg);
		}
	}

	/**
	 * Exceptions without a localized message are not recorded at all.
	 */
	public void SetStrError(String strErrorCode, Exception e) {
		if (IsError() == false && e != null && (e.getLocalizedMessage() != null)) {
			mStrErrorCode = strErrorCode;
			mStrErrorMsg = e.getLocalizedMessage().toString();
			
			CommonLog.SetFileLog(mStrErrorCode, mStrErrorMsg);
		}
	}

	/**
	 * isError Error 유무를 반환
	 * 
	 * @return true:error, false:non-error
	 */
	public boolean IsError() {
		// A null or empty code counts as no error, so an error set with an empty code is not seen.
		if (mStrErrorCode != null && (mStrErrorCode.length() > 0))
			return true;

		return false;
	}

	public void ClearError() {
		this.mStrErrorCode = "";
		this.mStrErrorMsg = "";
	}
	
	public void Release() {
		
	}
}
