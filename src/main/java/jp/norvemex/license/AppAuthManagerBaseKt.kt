package jp.norvemex.license
